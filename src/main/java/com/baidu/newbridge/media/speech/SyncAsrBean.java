/*
 * Holds the data of a sync answer parsed from SpeechApi.syncAsr; SingleSpeechAsrManager copies the
 * batch id and text into its code 5 response, and the class is Serializable with a fixed version
 * id.
 */
package com.baidu.newbridge.media.speech;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class SyncAsrBean implements KeepAttr, Serializable {
    private static final long serialVersionUID = 5842995054403977439L;
    private String batchId;//批次Id
    private String soundUrl;//音频Url
    private String asrResultText;//asr结果

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getAsrResultText() {
        return asrResultText;
    }

    public void setAsrResultText(String asrResultText) {
        this.asrResultText = asrResultText;
    }
}
