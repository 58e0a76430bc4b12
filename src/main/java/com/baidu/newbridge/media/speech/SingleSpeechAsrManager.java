/*
 * Runs a speech recognition session through a shared singleton and reports each stage to a hybrid
 * page through one AsyncCallback, tagging each NativeResponse with a code from 0 to 5. start
 * builds an AsrController whose callbacks drive the rest: ready (0), end (1), final text (2) or
 * error (3). After text or error, the recorded audio is converted to a WAV file and uploaded in
 * two steps: upload credentials are fetched first, then the file is put on a background AsyncTask.
 * The upload outcome returns as code 4, and on success the times, text and file key go to the sync
 * service, whose answer returns as code 5 when returnResult is set. Session state lives in mutable
 * fields (status, controller, activity, callback, times) that release clears.
 */
package com.baidu.newbridge.media.speech;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.LifeCycleListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.asr.AsrController;
import com.baidu.newbridge.asr.ISpeechCallback;
import com.baidu.newbridge.asr.recog.RecogResult;
import com.baidu.newbridge.asr.util.AudioFileUtil;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.smartcard.api.BosApi;
import com.baidu.newbridge.scrumdomain.sale.smartcard.model.BosUploadResultModel;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.BosUploadUtils;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSpeechAsrManager implements ISpeechCallback {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SingleSpeechAsrManager instance;
    /**
     * START makes start a no-op, EXIT makes stop and cancel return early, and release resets the
     * value to NONE.
     */
    private SpeechStatus status;
    private AsrController asrController;
    private Activity activity;
    /**
     * Receives every response of the session and is replaced on each start, so later stages report
     * to the most recent caller; a null callback only suppresses the responses.
     */
    private BaseAction.AsyncCallback callback;
    /**
     * Set in onSpeechReady and onEventMessage, formatted by formatTime for the sync report, and
     * reset to 0 by release.
     */
    long startTime;
    long endTime;

    /**
     * When true, the sync report is sent with needCorrect and needSyncSound as 1, and the sync
     * answer is passed back as code 5; when false, both are 0 and no code 5 is sent.
     */
    boolean returnResult;


    private SingleSpeechAsrManager() {
        status = SpeechStatus.NONE;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two racing
     * threads from each creating one.
     */
    public static SingleSpeechAsrManager getInstance() {
        if (instance == null) {
            synchronized (SingleSpeechAsrManager.class) {
                if (instance == null) {
                    instance = new SingleSpeechAsrManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ignored while the status is START; otherwise it stores the session inputs, builds a fresh
     * controller and calls onCreate before start(true).
     */
    public void start(Activity activity, boolean returnResult, boolean autoCancelHistoryVoice, final HybridContainer hybridContainer,
                      BaseAction.AsyncCallback callback) throws Exception {
        if (status == SpeechStatus.START) {
            return;
        }
        status = SpeechStatus.START;
        this.returnResult = returnResult;
        this.activity = activity;
        this.callback = callback;
        // Passes this manager as the controller's ISpeechCallback, so the overridden methods below
        // are the session's event handlers.
        asrController = new AsrController(activity, false, this, autoCancelHistoryVoice);
        asrController.onCreate();
        asrController.start(true);
        if (hybridContainer != null) {
            // Ties the session to the container's lifecycle: only onDestroy acts, by calling
            // release; the other hooks just log, and onBack returns false.
            hybridContainer.registerLifeCycleListener(new LifeCycleListener() {
                @Override
                public void onDestroy() {
                    Log.e(SingleSpeechAsrManager.class.getSimpleName(), "onDestroy");

                    release();
                }

                @Override
                public void onPause() {
                    Log.e(SingleSpeechAsrManager.class.getSimpleName(), "onPause");


                }

                @Override
                public void onResume() {
                    Log.e(SingleSpeechAsrManager.class.getSimpleName(), "onResume");
                }

                @Override
                public void onStart() {
                    Log.e(SingleSpeechAsrManager.class.getSimpleName(), "onStart");
                }

                @Override
                public void onStop() {
                    Log.e(SingleSpeechAsrManager.class.getSimpleName(), "onStop");
                }

                @Override
                public void onRefresh(int tabPosition) {

                }

                @Override
                public boolean onBack() {
                    return false;
                }
            });
        }
    }

    /**
     * Asks the controller to stop unless the status is EXIT; exceptions inside are printed, not
     * propagated.
     */
    public void stop(HybridContainer hybridContainer, BaseAction.AsyncCallback callback) throws Exception {
        try {
            if (status == SpeechStatus.EXIT) {
                return;
            }
            if (asrController != null)
                asrController.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as stop, but asks the controller to cancel.
     */
    public void cancel(HybridContainer hybridContainer, BaseAction.AsyncCallback asyncCallback) throws Exception {
        try {
            if (status == SpeechStatus.EXIT) {
                return;
            }
            if (asrController != null)
                asrController.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the controller's onDestroy before dropping it, and zeroes both times; afterwards,
     * handlers that use asrController or activity throw inside their own try blocks and skip the
     * upload.
     */
    public void release() {
        try {
            activity = null;
            status = SpeechStatus.NONE;
            if (asrController != null)
                asrController.onDestroy();
            asrController = null;
            startTime = 0;
            endTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds filesDir/speechRec/trans_file.wav from the current activity; when activity is null,
     * the exception is caught and the initial empty path is returned.
     */
    private String getRecordFilePath() throws Exception {
        String filePath = "";
        try {
            filePath = activity.getFilesDir().getAbsolutePath() + File.separator +
                    "speechRec" + File.separator + "trans_file.wav";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Marks the start time used in the sync report and sends code 0 with an empty message.
     */
    @Override
    public void onSpeechReady() {
        try {
            startTime = System.currentTimeMillis();
            if (callback != null)
                callback.callback(new NativeResponse(0L, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecognitionResult(String[] results, RecogResult recogResult) {
        Log.d("speech", "onSpeechPartialResult" + Arrays.toString(results) + "result" + recogResult.toString());
    }

    @Override
    public void onSpeechEnd() {
        try {
            // Sets CANCELED rather than START, so a later start is not blocked, and sends code 1.
            status = SpeechStatus.CANCELED;
            if (callback != null)
                callback.callback(new NativeResponse(1L, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMessage(String res, String recogResult) {
        try {
            // Final text: endTime is taken first, code 2 carries {"result": res}, and then the
            // controller's output file is converted into the WAV path and uploaded with result
            // code 0.
            endTime = System.currentTimeMillis();
            if (callback != null) {
                JSONObject object = new JSONObject();
                object.put("result", res);
                callback.callback(new NativeResponse(2L, "", object));
            }
            AudioFileUtil.checkAndConvertAudio(activity, asrController.getOutFilePath(), getRecordFilePath());
            // For example, with returnResult true the upload gets code 0, the recognized text and
            // needCorrect 1; with false, needCorrect is 0.
            uploadAudioFile(new File(getRecordFilePath()), 0, res, returnResult ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorMessage(String s) {
        // Error path: sends code 3 with the error text, then uploads with result code 1 and empty
        // text; endTime is not set here, so the report uses its last value, 0 after release.
        try {
            if (callback != null) {
                callback.callback(new NativeResponse(3L, s));
            }
            AudioFileUtil.checkAndConvertAudio(activity, asrController.getOutFilePath(), getRecordFilePath());
            uploadAudioFile(new File(getRecordFilePath()), 1, "", returnResult ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSpeechBegin() {
        // release runs before EXIT is set because release itself resets the status to NONE; while
        // EXIT, a repeated call, stop and cancel all return early.
        try {
            if (status == SpeechStatus.EXIT) {
                return;
            }
            release();
            status = SpeechStatus.EXIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uploadFileWithScene returns a BosUploadResultModel carrying credentials, endpoint, bucket
     * and file key, and putObjectToBos then writes the file under that key. The object name is
     * prefixed with the current millis, and the directory uses the login id with ':' replaced by
     * '_', so an id "u:1" gives "/speechRec_u_1". Each outcome that reaches a handler sends code 4
     * with a JSON code of 0 (put done), -1 (put failed) or -2 (credentials not obtained).
     */
    private void uploadAudioFile(final File file, final int code, final String speechText, final int needCorrect) {
        BosApi bosApi = new BosApi();
        bosApi.uploadFileWithScene(System.currentTimeMillis() + "trans_file.wav", "/speechRec_" + AccountUtils.getLoginId().replace(":", "_"), "su-audio", "", new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    final BosUploadResultModel model = (BosUploadResultModel) object;
                    // A null model ends the flow with no code 4 response.
                    if (model == null) {
                        return;
                    }
                    putObjectToBos(model.getAccessKeyId(), model.getSecretAccessKey(), model.getSessionToken(), model.getEndpoint(),
                            model.getBucketName(), model.getFileKey(), file, 0, new NetworkRequestCallBack() {
                                @Override
                                public void onSuccess(Object uploadResult) {

                                    // The local WAV file is deleted only after a successful put,
                                    // so a failed put leaves it on disk.
                                    LogUtil.d(LocalTrackManager.class.getSimpleName(), "del:   " + file.getAbsolutePath() + "    " + file.getName() + "   ");
                                    try {
                                        file.delete();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.d(LocalTrackManager.class.getSimpleName(), "upload track file success...");
                                    try {
                                        if (callback != null) {
                                            JSONObject object = new JSONObject();
                                            object.put("code", 0);
                                            object.put("msg", "上传Bos成功");
                                            object.put("fileKey", model.getFileKey());
                                            callback.callback(new NativeResponse(4L, "", object));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // 上报转换结果
                                    sendSyncAsr(formatTime(startTime), formatTime(endTime),
                                            code,
                                            speechText, needCorrect, needCorrect == 1 ? 1 : 0, 1, model.getFileKey(), new BaseRequester.RequestCallback() {
                                                // The sync report goes out with soundUrlType 1, the
                                                // file key as soundUrl and needSyncSound 1 only when
                                                // needCorrect is 1. Its answer is cast to
                                                // UniApiResultGateway<SyncAsrBean>; only a
                                                // successful result with non-null data reaches
                                                // onSyncAsrSuccess, and every other outcome,
                                                // including onFailed, reaches onSyncAsrFailed.
                                                @Override
                                                public void onSuccess(Object response) {
                                                    try {
                                                        UniApiResultGateway<SyncAsrBean> result = (UniApiResultGateway<SyncAsrBean>) response;
                                                        if (result != null && result.isSuccess()) {
                                                            SyncAsrBean bean = result.getData();
                                                            if (bean != null) {
                                                                onSyncAsrSuccess(bean);
                                                            } else {
                                                                onSyncAsrFailed();
                                                            }
                                                        } else
                                                            onSyncAsrFailed();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailed(String error) {
                                                    onSyncAsrFailed();
                                                }
                                            });
                                }

                                // Put failed: code 4 with code -1 still carries the file key from
                                // the credentials step, and no sync report is sent.
                                @Override
                                public void onFailed(String errMsg) {
                                    try {
                                        if (callback != null) {
                                            JSONObject object = new JSONObject();
                                            object.put("code", -1);
                                            object.put("msg", "上传Bos失败");
                                            object.put("fileKey", model.getFileKey());
                                            callback.callback(new NativeResponse(4L, "", object));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Credentials not obtained: code 4 with code -2 and an empty file key.
            @Override
            public void onFailed(String errMsg) {
                try {
                    if (callback != null) {
                        JSONObject object = new JSONObject();
                        object.put("code", -2);
                        object.put("msg", "获取文件上传凭证失败");
                        object.put("fileKey", "");
                        callback.callback(new NativeResponse(4L, "", object));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends code 5 with the batch id and the server's text only when returnResult is set;
     * otherwise the sync answer is dropped.
     */
    final void onSyncAsrSuccess(SyncAsrBean bean) {
        try {
            if (returnResult && callback != null) {
                JSONObject object = new JSONObject();
                object.put("code", 0);
                object.put("msg", "成功");
                object.put("batchId", bean.getBatchId());
                object.put("result", bean.getAsrResultText());
                callback.callback(new NativeResponse(5L, "", object));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gate as onSyncAsrSuccess, sending code -1 with an empty batchId and result.
     */
    final void onSyncAsrFailed() {
        try {
            if (returnResult && callback != null) {
                JSONObject object = new JSONObject();
                object.put("code", -1);
                object.put("msg", "失败");
                object.put("batchId", "");
                object.put("result", "");
                callback.callback(new NativeResponse(5L, "", object));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a client from the given credentials and puts the file on a background thread;
     * onPostExecute runs on the main thread and passes a non-null result to onSuccess.
     */
    private void putObjectToBos(final String accessKeyId, final String secretAccessKey, final String stsToken, final String baiduBceEndpoint,
                                final String bucketName, final String objectKey, final File file, final int from, final NetworkRequestCallBack callBack) {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {
                Object res = null;
                try {
                    // Any throwable, including from client creation, is swallowed and leaves res
                    // null, which onPostExecute reports as onFailed("").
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

    /**
     * Passes its arguments to SpeechApi.syncAsr in the same order.
     */
    private void sendSyncAsr(String asrStartTime,/*语音转文字开始时间*/
                             String asrEndTime,
                             int asrResultCode,
                             String asrResultText,
                             int needCorrect,
                             int needSyncSound,
                             int soundUrlType,
                             String soundUrl,
                             BaseRequester.RequestCallback callback
    ) {
        SpeechApi.syncAsr(asrStartTime, asrEndTime, asrResultCode, asrResultText, needCorrect, needSyncSound, soundUrlType, soundUrl, callback);
    }

    /**
     * 时间格式化 yyyy-MM-dd HH:mm:ss
     */
    final String formatTime(long time) {
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        // A new formatter is built on each call and uses the default locale and time zone, so a
        // time of 0, as after release, formats as the epoch in that zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = new Date(time);
        return sdf.format(date);
    }
}
