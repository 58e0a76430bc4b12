/*
 * Deprecated recognition callback that acts only on a final result: it converts the controller's
 * output into filesDir/speechRec/trans_file.wav and uploads it, while the other ISpeechCallback
 * methods are empty. The upload first fetches credentials for the "su-log" scene, then puts the
 * file on a background AsyncTask. On success the local file is deleted; failures at either step
 * are ignored, and nothing is reported to any caller.
 */
package com.baidu.newbridge.media.speech;

import android.app.Activity;
import android.os.AsyncTask;

import com.baidu.newbridge.asr.AsrController;
import com.baidu.newbridge.asr.ISpeechCallback;
import com.baidu.newbridge.asr.recog.RecogResult;
import com.baidu.newbridge.asr.util.AudioFileUtil;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.smartcard.api.BosApi;
import com.baidu.newbridge.scrumdomain.sale.smartcard.model.BosUploadResultModel;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.BosUploadUtils;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.LogUtil;

import java.io.File;

@Deprecated
public class SpeechAsrManager implements ISpeechCallback {

    private AsrController asrController;
    private Activity activity;


    @Override
    public void onEventMessage(String s, String s1) {
        // Returns at once unless both activity and asrController are set, since the paths come
        // from them.
        if (activity == null || asrController == null) {
            return;
        }
        // A conversion failure is only printed, and the upload below still runs with whatever file
        // is at the path.
        try {
            AudioFileUtil.checkAndConvertAudio(activity, asrController.getOutFilePath(), activity.getFilesDir().getAbsolutePath() + File.separator +
                    "speechRec" + File.separator + "trans_file.wav");
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadTrackFile(new File(activity.getFilesDir().getAbsolutePath() + File.separator +
                "speechRec" + File.separator + "trans_file.wav"));
    }

    private void uploadTrackFile(final File file) {
        BosApi bosApi = new BosApi();
        // Name and directory are fixed, so every upload asks for the same trans_file.wav under
        // /speechRec, unlike the timestamped names in SingleSpeechAsrManager.
        bosApi.uploadFileWithScene("trans_file.wav", "/speechRec", "su-log", "eventtracking", new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    BosUploadResultModel model = (BosUploadResultModel) object;
                    if (model == null) {
                        return;
                    }
                    putObjectToBos(model.getAccessKeyId(), model.getSecretAccessKey(), model.getSessionToken(), model.getEndpoint(),
                            model.getBucketName(), model.getFileKey(), file, 0, new NetworkRequestCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    // The file is deleted only after the put succeeds, so a failed
                                    // put leaves it on disk.
                                    LogUtil.d(LocalTrackManager.class.getSimpleName(), "del:   " + file.getAbsolutePath() + "    " + file.getName() + "   ");
                                    try {
                                        file.delete();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.d(LocalTrackManager.class.getSimpleName(), "upload track file success...");
                                }

                                @Override
                                public void onFailed(String errMsg) {

                                }
                            });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    @Override
    public void onSpeechReady() {

    }

    @Override
    public void onRecognitionResult(String[] strings, RecogResult recogResult) {

    }


    @Override
    public void onSpeechEnd() {

    }

    @Override
    public void onErrorMessage(String s) {

    }

    @Override
    public void onSpeechBegin() {

    }

    /**
     * Same AsyncTask put as in SingleSpeechAsrManager: a throwable becomes a null result, reported
     * on the main thread as onFailed("").
     */
    private void putObjectToBos(final String accessKeyId, final String secretAccessKey, final String stsToken, final String baiduBceEndpoint,
                                final String bucketName, final String objectKey, final File file, final int from, final NetworkRequestCallBack callBack) {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {
                Object res = null;
                try {
                    res = BosUploadUtils.createClient(accessKeyId, secretAccessKey, stsToken, baiduBceEndpoint)
                            .putObject(bucketName, objectKey, file);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return res;
            }

            protected void onPostExecute(Object res) {
                if (callBack != null) {
                    if (res == null) {
                        callBack.onFailed("");
                    } else {
                        callBack.onSuccess(res);
                    }
                }
            }
        };
        task.execute();
    }

}
