package chat;

/**
 * RxBus payload of the "USER_FINISH_VIDEO" tag: the peer ended the video call.
 */
public class VideoFinishEvent {
}
