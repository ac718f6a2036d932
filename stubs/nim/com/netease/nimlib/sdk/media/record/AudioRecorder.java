package com.netease.nimlib.sdk.media.record;

import android.content.Context;

/**
 * IM stand-in: records voice clips from the microphone. The microphone is a device, and this host
 * has none: a recording gets ready, then fails (onRecordFail) without starting, as on a phone
 * whose microphone can't be opened. So completeRecord finds nothing to complete.
 */
public class AudioRecorder {

    private final IAudioRecordCallback callback;

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord() {
        callback.onRecordReady();
        callback.onRecordFail();
    }

    public void completeRecord(boolean cancel) {
    }

    public void destroyAudioRecorder() {
    }
}
