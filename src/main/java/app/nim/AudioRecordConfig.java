/*
 * Holds recording settings, with AAC format and a 120-second cap as defaults; createDefault
 * returns a fresh instance carrying exactly those values.
 */
package app.nim;

import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * @Description 录音配置
 */

public class AudioRecordConfig {

    // 录音方式
    public RecordType recordType = RecordType.AAC;
    // 录音文件最大长度
    public int maxDurationSeconds = 120;

    /**
     * 创建一个默认的参数配置
     *
     * @return 默认配置
     */
    public static AudioRecordConfig createDefault() {
        return new AudioRecordConfig();
    }
}
