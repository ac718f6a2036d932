/*
 * Receives batches of NIM messages as an SDK observer and processes them one at a time on its own
 * background thread. onEvent puts each message on a HandlerThread's queue, and MessageHandler
 * takes them off in arrival order and hands each to the inherited dispatchMessage.
 * handleParsedMessage takes a ChatMessage that has already been parsed and fills its media fields
 * from the JSON attachment according to its subtype. It then stores the message through
 * ChatMessageDao and posts it on RxBus under a tag for that subtype.
 */
package app.chat.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.db.ChatMessageDao;
import app.net.bean.message.ChatMessage;
import app.net.bean.NosUploadInfo;
import app.net.bean.PoiLocation;
import app.net.bean.UploadFileInfo;
import app.util.JsonUtil;
import app.util.LogUtils;

import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class NimMsgController extends AbsMsgController implements Observer<List<IMMessage>> {
    public String TAG = "NimMsgController";
    /**
     * volatile makes the looper and handler written in the constructor visible to any other thread
     * that later calls enqueueMessage.
     */
    public volatile Looper looper;
    public volatile MessageHandler handler;

    public NimMsgController() {
        HandlerThread thread = new HandlerThread("NimMsgController");
        thread.start();
        // getLooper waits until the started thread has prepared its looper. The handler is
        // therefore bound to that thread, and every handleMessage call runs there instead of on
        // the thread that delivered the event.
        looper = thread.getLooper();
        handler = new MessageHandler(looper);
    }

    @Override
    public void handleParsedMessage(IMMessage message, ChatMessage chatMessage, String textStr) {
        LogUtils.debug(NimMsgController.class.getSimpleName(), "dispatchCommonMessage-nimMessage = " + JsonUtil.toJson(chatMessage));

        // Subtypes outside 11 to 17 match no case, so such a message is neither stored nor posted.
        // In each case the insert into ChatMessageDao comes before the RxBus post.
        switch (chatMessage.subtype) {
            case 11: {
                ChatMessageDao.getInstance().insertMessage(chatMessage);
                RxBus.get().post("MESSAGE_NEW_USER_MSG", chatMessage);
            }
            break;
            case 12: {
                // For image subtypes 12 and 13, the attachment JSON is read as NosUploadInfo and
                // its url becomes imgPath. If parsing yields null, imgPath is left as it was, but
                // the message is still stored and posted.
                NosUploadInfo imgAttachment = JsonUtil.fromJson(chatMessage.msgAttachment, NosUploadInfo.class);
                if (imgAttachment != null) {
                    chatMessage.imgPath = imgAttachment.url;
                }
                ChatMessageDao.getInstance().insertMessage(chatMessage);
                RxBus.get().post("MESSAGE_NEW_IMAGE_MSG", chatMessage);
            }
            break;
            case 13: {
                NosUploadInfo imgAttachment = JsonUtil.fromJson(chatMessage.msgAttachment, NosUploadInfo.class);
                if (imgAttachment != null) {
                    chatMessage.imgPath = imgAttachment.url;
                }
                ChatMessageDao.getInstance().insertMessage(chatMessage);
                RxBus.get().post("MESSAGE_NEW_BURN_IMAGE_MSG", chatMessage);
            }
            break;
            case 14: {
                ChatMessageDao.getInstance().insertMessage(chatMessage);
                RxBus.get().post("MESSAGE_NEW_STICKER_IMAGE_MSG", chatMessage);
            }
            break;
            case 15: {
                // Audio is read as UploadFileInfo, whose dur field becomes audioDuration. Video in
                // case 16 is read as NosUploadInfo, and its duration field is used instead.
                UploadFileInfo audioInfo = JsonUtil.fromJson(chatMessage.msgAttachment, UploadFileInfo.class);
                if (audioInfo != null) {
                    chatMessage.audioUrl = audioInfo.url;
                    chatMessage.audioDuration = audioInfo.dur;
                }
                ChatMessageDao.getInstance().insertMessage(chatMessage);
                RxBus.get().post("MESSAGE_NEW_AUDIO_MSG", chatMessage);
            }
            break;
            case 16: {
                NosUploadInfo audioInfo = JsonUtil.fromJson(chatMessage.msgAttachment, NosUploadInfo.class);
                if (audioInfo != null) {
                    chatMessage.videoPath = audioInfo.url;
                    chatMessage.videoDuration = audioInfo.duration;
                }
                ChatMessageDao.getInstance().insertMessage(chatMessage);
                RxBus.get().post("MESSAGE_NEW_VIDEO_MSG", chatMessage);
            }
            break;
            case 17:
                // The location attachment fills latitude, longitude and address. With a null parse
                // result, those fields keep their previous values.
                PoiLocation location = JsonUtil.fromJson(chatMessage.msgAttachment, PoiLocation.class);
                if (location != null) {
                    chatMessage.latitude = location.lat;
                    chatMessage.longitude = location.lng;
                    chatMessage.address = location.title;
                }
                ChatMessageDao.getInstance().insertMessage(chatMessage);
                RxBus.get().post("MESSAGE_NEW_ADDRESS_MSG", chatMessage);
                break;
        }
    }

    public void enqueueMessage(IMMessage message) {
        // If handler is null, the message is dropped without notice. Otherwise it is queued at the
        // back of the looper's queue.
        if (handler != null) {
            Message msgObj = handler.obtainMessage();
            msgObj.obj = message;
            handler.sendMessage(msgObj);
        }
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage message : messages) {
            // The JSON form is built only for the debug log; the message object itself is what
            // gets queued.
            String textStr = JsonUtil.toJson(message);
            LogUtils.debug(TAG, "onEvent-textStr = " + textStr);
            this.enqueueMessage(message);
        }
    }

    public final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // enqueueMessage sets obj to the IMMessage it queues, which is what makes this cast
            // hold.
            IMMessage message = (IMMessage) msg.obj;
            NimMsgController.this.dispatchMessage(message);
        }
    }
}
