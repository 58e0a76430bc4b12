/*
 * Test screen for speech recognition that uploads the recorded audio and reports a log entry.
 * Start, stop and cancel buttons drive the AsrController. onSpeechReady stamps the start time.
 * Each event message stamps the end time, shows the text and converts the recording to a fixed wav
 * path under files/speechRec. Upload then runs in three chained steps: BosApi returns temporary
 * credentials and a file key, uploadToBos puts the file in the background, and on success the
 * local file is deleted and sendTrackRecord reports the times, shown text and file key.
 */
package com.baidu.newbridge.media.speech;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.Log;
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
import com.baidu.speech.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SampleActivity extends AppCompatActivity implements View.OnClickListener, ISpeechCallback {

    private TextView resultText;
    private Button startButton;
    private Button stopButton;
    private Button cancelButton;

    private long startTimeMillis;
    private long endTimeMillis;

    /**
     * Built at field initialisation with this activity as both context and speech callback; its
     * lifecycle is driven from onCreate and onDestroy.
     */
    private AsrController asrController = new AsrController(this, false, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        resultText = (TextView) findViewById(R.id.result_text);
        resultText.setOnClickListener(this);
        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(this);
        stopButton = (Button) findViewById(R.id.stop);
        stopButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        asrController.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        asrController.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            asrController.start(false);
        } else if (v.getId() == R.id.stop) {
            asrController.stop();
        } else if (v.getId() == R.id.cancel) {
            asrController.cancel();
        }
        // Click tracking runs for every click, including the result text, which matches none of
        // the branches above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onSpeechBegin() {

    }

    @Override
    public void onSpeechReady() {
        // Only place the begin time is set; if an event message comes before this, the report
        // formats 0, the epoch in the device's time zone.
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onSpeechEnd() {

    }

    @Override
    public void onRecognitionResult(String[] results, RecogResult recogResult) {

    }

    @Override
    public void onErrorMessage(String errMsg) {

    }

    @Override
    public void onEventMessage(String message, String interResult) {
        // Every event message starts its own conversion and upload, each using the same target
        // file name.
        endTimeMillis = System.currentTimeMillis();
        resultText.setText(message);
        try {
            // A conversion failure is only printed; the upload below still runs against whatever
            // sits at the target path.
            AudioFileUtil.checkAndConvertAudio(this, asrController.getOutFilePath(), getFilesDir().getAbsolutePath() + File.separator + "speechRec" + File.separator + "trans_file.wav");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This path must match the conversion target above, so both are built from the same
        // pieces.
        uploadRecordedFile(new File(getFilesDir().getAbsolutePath() + File.separator + "speechRec" +
                File.separator + "trans_file.wav"));
    }

    private void uploadRecordedFile(final File recordedFile) {
        // First request returns the upload credentials, bucket and file key for these scene
        // arguments; its failure is ignored.
        new BosApi().uploadFileWithScene("trans_file.wav", "/speechRec" ,"su-audio", "eventtracking", new NetworkRequestCallBack() {
            @Override
            public void onSuccess(final Object t) {
                try {
                    // A result of another type throws ClassCastException, which the outer
                    // Throwable catch only prints.
                    final BosUploadResultModel bosUploadResultModel = (BosUploadResultModel) t;
                    if (bosUploadResultModel == null) {
                        return;
                    }
                    uploadToBos(bosUploadResultModel.getAccessKeyId(), bosUploadResultModel.getSecretAccessKey(),
                            bosUploadResultModel.getSessionToken(), bosUploadResultModel.getEndpoint(),
                            bosUploadResultModel.getBucketName(), bosUploadResultModel.getFileKey(),
                            recordedFile, 0, new NetworkRequestCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    LogUtil.d(LocalTrackManager.class.getSimpleName(),
                                            "del:   " + recordedFile.getAbsolutePath() + "    " + recordedFile.getName() + "   ");
                                    try {
                                        // The local file is removed only after a successful put;
                                        // on failure it stays on disk and onFailed does nothing.
                                        recordedFile.delete();
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                    LogUtil.d(LocalTrackManager.class.getSimpleName(), "upload track file success...");
                                    // The reported message is read from resultText at
                                    // upload-success time, so it is the text shown then.
                                    sendTrackRecord(formatTime(startTimeMillis), formatTime(endTimeMillis), 0,
                                            resultText.getText().toString(),1, 1, 1,
                                            bosUploadResultModel.getFileKey(), new BaseRequester.RequestCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            // A missing or unsuccessful gateway result is only
                                            // logged, and onFailed below ignores transport errors.
                                            UniApiResultGateway gw = (UniApiResultGateway) data;
                                            if (gw != null && gw.isSuccess()) {
                                                String s = JSON.toJSONString(data);
                                                Log.e(SampleActivity.class.getSimpleName(), "王五返回：" + s);
                                            } else {
                                                Log.e(SampleActivity.class.getSimpleName(), "王五接口错误");
                                            }
                                        }

                                        @Override
                                        public void onFailed(String errMsg) {

                                        }
                                    });
                                }

                                @Override
                                public void onFailed(String error) {

                                }
                            });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * 直接传输至BOS
     * @param accessKeyId
     * @param secretAccessKey
     * @param sessionToken
     * @param endPoint
     * @param bucketName
     * @param fileKey
     * @param file
     * @param retryCount
     * @param callBack
     */
    private void uploadToBos(final String accessKeyId, final String secretAccessKey,
                                    final String sessionToken, final String endPoint,
                                    final String bucketName, final String fileKey,
                                    final File file, final int retryCount,
                                    final NetworkRequestCallBack callBack) {

        // putObject runs off the main thread; onPostExecute then delivers the result on the main
        // thread. Any Throwable in the put turns into a null result, which becomes onFailed with
        // an empty message.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    // 传输文件
                    return BosUploadUtils.createClient(accessKeyId, secretAccessKey, sessionToken, endPoint)
                            .putObject(bucketName, fileKey, file);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // A null callback is allowed; the upload still happens and its outcome is dropped.
                if (callBack != null) {
                    if (o == null) {
                        callBack.onFailed("");
                    } else {
                        callBack.onSuccess(o);
                    }
                }
            }
        }.execute();
    }

    /**
     * 上报语音识别记录
     * @param beginTime
     * @param endTime
     * @param logType
     * @param message
     * @param devicesType
     * @param scene
     * @param logLevel
     * @param audioKey
     * @param requestCallback
     */
    private void sendTrackRecord(String beginTime, String endTime, int logType, String message, int devicesType,
                                 int scene, int logLevel, String audioKey, BaseRequester.RequestCallback requestCallback) {
        // Forwards all arguments unchanged; the callback receives the gateway response.
        SpeechApi.reportSpeechLog(beginTime, endTime, logType, message, devicesType, scene, logLevel, audioKey, requestCallback);
    }

    private String formatTime(long time) {
        // Uses a 24-hour clock in the device's default time zone, with a new formatter built on
        // each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

}
