package common;

/**
 * RxBus payload of the "USER_OFF_VIDEO" tag: the caller hung up before the call was answered.
 */
public class VideoEvent {
}
