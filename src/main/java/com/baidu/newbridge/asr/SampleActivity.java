/*
 * Drives speech recognition from a start and a stop button and receives the recognizer's
 * callbacks. The asrController field holds the recognizer. Only a start click creates it, so stop,
 * onDestroy and the callbacks all use whatever controller the last start click built. Event
 * messages show their type and copy the controller's output recording to a wav file. End of speech
 * releases the controller.
 */
package com.baidu.newbridge.asr;

import com.baidu.newbridge.R;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.newbridge.asr.recog.RecogResult;
import com.baidu.newbridge.asr.util.AudioFileUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * 语音识别示例页面：
 * (1) 点击开始/停止按钮控制识别，
 * (2) 收到事件消息后显示在界面上，并将录音转存为 wav 文件
 */
public class SampleActivity extends AppCompatActivity implements View.OnClickListener, ISpeechCallback {
    private TextView resultView;
    private AsrController asrController;
    private Button startButton;
    private Button stopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondaryLayout);

        resultView = findViewById(R.id.secondaryButtonId);
        // The result view shares this click handler but matches neither branch, so its clicks are
        // only tracked.
        resultView.setOnClickListener(this);

        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(this);

        stopButton = findViewById(R.id.stop);
        stopButton.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller exists only after a start click, so the Activity may be destroyed with
        // none.
        if (asrController != null) {
            asrController.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            // Every start click releases the previous controller and builds a new one, so later stop,
            // onDestroy and callbacks reach only the most recent one.
            if (asrController != null) {
                asrController.onDestroy();
            }
            asrController = new AsrController(this, false, this);
            asrController.onCreate();
            asrController.start(false);
        } else if (v.getId() == R.id.stop) {
            if (asrController != null) {
                asrController.stop();
            }
            // This logs even when there was no controller to stop.
            Log.e(SampleActivity.class.getSimpleName(), "onClick - asrController.stop()");
        }
        // Every click is reported to the auto-track helper, including clicks on the result view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onEventMessage(String type, String param) {
        // Only the event type is shown; param is ignored.
        resultView.setText(type);
        try {
            // Every event repeats the conversion with the same target path. It needs the
            // controller from a start click. A failure is printed and does not undo the text
            // update.
            AudioFileUtil.checkAndConvertAudio(this, asrController.getOutFilePath(), this.getFilesDir().getAbsolutePath() + File.separator + "speechRec" + File.separator + "trans_file.wav");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorMessage(String param) {

    }

    @Override
    public void onRecognitionResult(String[] strResults, RecogResult result) {

    }

    @Override
    public void onSpeechReady() {

    }

    @Override
    public void onSpeechBegin() {

    }

    @Override
    public void onSpeechEnd() {
        // Releases the controller when speech ends, but the field keeps pointing at it.
        asrController.onDestroy();
    }
}
