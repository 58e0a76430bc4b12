/*
 * Declares how to load a recording's URL from one token and its text segments from a list of
 * tokens. Each result is reported asynchronously through its own callback, which receives either
 * the data or a message.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.util.List;

public interface FollowAudioRecordSource {
    void getAudioUrl(String token, AudioUrlLoadCallback callback);

    void getAudioTextData(List<String> tokenList, AudioTextLoadCallback callback);

    interface AudioUrlLoadCallback {
        void onDataFinish(AudioUrlModel expressModel);

        void onDataNotAvailable(String msg);
    }

    interface AudioTextLoadCallback {
        void onDataFinish(List<AudioTextModel.TextModel> expressModel);

        void onDataNotAvailable(String msg);
    }
}
