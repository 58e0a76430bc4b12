/*
 * Pairs an empty presenter with a view that shows how far an audio record's transcription has got,
 * the audio URL, and the list of transcribed text pieces.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioTextModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioUrlModel;

import java.util.List;

public interface FollowDetailAudioRecordContract {
    /**
     * The three states showTransProgress can report: LOADING while work runs, ERROR on failure,
     * COMPLETE when done.
     */
    enum RecordTransProgressType {
        LOADING, ERROR, COMPLETE
    }

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
        void showTransProgress(RecordTransProgressType type);

        void showAudioUrl(AudioUrlModel audioUrl);

        void showTextList(List<AudioTextModel.TextModel> textList);
    }
}
