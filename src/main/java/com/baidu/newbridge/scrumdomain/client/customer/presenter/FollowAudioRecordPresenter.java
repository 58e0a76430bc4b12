/*
 * Loads one follow-up audio record, identified by a token, into its view. The audio address is
 * always requested, and a text transcription is requested only when the record type and the user's
 * permission allow it. The two requests run independently through FollowAudioRecordSource. The
 * audio request switches the main view between progress, content, empty and error, while the
 * transcription request drives a separate LOADING, COMPLETE or ERROR progress state.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.FollowDetailAudioRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioTextModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioUrlModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowAudioRecordSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;

import java.util.ArrayList;
import java.util.List;

public class FollowAudioRecordPresenter implements FollowDetailAudioRecordContract.Presenter {

    private FollowDetailAudioRecordContract.View view;
    private FollowAudioRecordSource source;
    /**
     * Token that identifies the record in both the audio-address and the transcription request.
     */
    private String mToken;
    /**
     * Selects which permission gates transcription: 0 checks the potential-speech permission and 1
     * the customer-speech permission.
     */
    private int recordType;

    public FollowAudioRecordPresenter(FollowDetailAudioRecordContract.View view, FollowAudioRecordSource source, String mToken, int recordType) {
        this.view = view;
        this.source = source;
        this.mToken = mToken;
        this.recordType = recordType;
    }

    @Override
    public void start() {
        // The audio request starts before the permission check, so playback loads whatever the
        // transcription outcome.
        loadAudioUrl();
        //判断用户是否有权限，如果有则加载文字转换
        if (recordType == 0 && CustomerAuthManager.hasPotentialSpeechAuth()) {
            loadAudioText();
        } else if (recordType == 1 && CustomerAuthManager.hasCustomerSpeechAuth()) {
            loadAudioText();
        } else {
            // Without permission, or for any other record type, the transcription is marked
            // COMPLETE at once so the view does not wait for text that will never be requested.
            view.showTransProgress(FollowDetailAudioRecordContract.RecordTransProgressType.COMPLETE);
        }
    }

    /**
     * 加载音频文件信息
     */
    public void loadAudioUrl() {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        source.getAudioUrl(mToken, new FollowAudioRecordSource.AudioUrlLoadCallback() {
            @Override
            public void onDataFinish(AudioUrlModel model) {
                // A successful response may still hold no recording; that case shows the empty
                // view rather than content.
                if (model.hasAudioRecord()) {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    view.showAudioUrl(model);
                } else {
                    view.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                }
            }

            @Override
            public void onDataNotAvailable(String error) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    /**
     * 请求音频文件文字转换
     */
    public void loadAudioText() {
        // The text request takes a list of tokens, so this record's single token is wrapped in a
        // one-element list.
        List<String> tokens = new ArrayList<>();
        tokens.add(mToken);
        view.showTransProgress(FollowDetailAudioRecordContract.RecordTransProgressType.LOADING);
        source.getAudioTextData(tokens, new FollowAudioRecordSource.AudioTextLoadCallback() {
            @Override
            public void onDataFinish(List<AudioTextModel.TextModel> texts) {
                // The texts are shown before the progress is set to COMPLETE; on failure only the
                // ERROR state is set and no texts are shown.
                view.showTextList(texts);
                view.showTransProgress(FollowDetailAudioRecordContract.RecordTransProgressType.COMPLETE);
            }

            @Override
            public void onDataNotAvailable(String error) {
                view.showTransProgress(FollowDetailAudioRecordContract.RecordTransProgressType.ERROR);
            }
        });
    }

}
