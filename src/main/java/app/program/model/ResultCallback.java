/*
 * Single-method callback, usable as a lambda, that delivers one CommentInfo.
 */
package app.program.model;

import app.net.bean.CommentInfo;

public interface ResultCallback {
    void onResult(CommentInfo result);
}
