package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.UUID;

/**
 * IM stand-in: makes new messages, each with its own uuid, the current time, the logged-in
 * account as sender and the status sending. A file message keeps the file's path and size; the
 * display name is not kept (nothing reads it).
 */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.content = text;
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.image);
        message.attachment = withFile(new ImageAttachment(), file);
        return message;
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AudioAttachment attachment = withFile(new AudioAttachment(), file);
        attachment.setDuration(duration);
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.audio);
        message.attachment = attachment;
        return message;
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        VideoAttachment attachment = withFile(new VideoAttachment(), file);
        attachment.setDuration(duration);
        attachment.setWidth(width);
        attachment.setHeight(height);
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.video);
        message.attachment = attachment;
        return message;
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude,
                                                  double longitude, String address) {
        LocationAttachment attachment = new LocationAttachment();
        attachment.setLatitude(latitude);
        attachment.setLongitude(longitude);
        attachment.setAddress(address);
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.location);
        message.attachment = attachment;
        return message;
    }

    /** A notice inside the conversation; its text is set with setContent. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, content, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.content = content;
        message.attachment = attachment;
        message.config = config;
        return message;
    }

    /** An anchor for MsgService.queryMessageListEx; time 0 stands for "after the latest message". */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.time = time;
        return message;
    }

    private static LocalMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        LocalMessage message = new LocalMessage();
        message.uuid = UUID.randomUUID().toString().replace("-", "");
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.msgType = msgType;
        message.fromAccount = NIMClient.getService(AuthService.class).getAccount();
        message.time = System.currentTimeMillis();
        message.content = "";
        return message;
    }

    private static <T extends FileAttachment> T withFile(T attachment, File file) {
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        return attachment;
    }
}
