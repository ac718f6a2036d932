package com.netease.nimlib.sdk.msg.model;

/**
 * IM stand-in: the outcome of the local anti-spam check. Operator 0: no word matched; 1: the
 * matched words are replaced in getContent(); 2: the client must not send; 3: send, the server
 * refuses it.
 */
public class LocalAntiSpamResult {

    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
