/*
 * Shows the text passed in the "content" extra with a typing effect, or an empty-state layout when
 * that text is empty. prepareContentView calls findView, which wires the clicks, picks which view
 * is visible and starts the animation. The back icon and the label icon both finish the screen,
 * and onDestroy cancels any running animation.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VoiceTransferredActicity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Stays null when there is no content; onDestroy checks for this before cancelling.
     */
    private ValueAnimator textAnimator;
    private TextView contentText;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void findView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_voice_lable).setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.voice_text);
        contentText.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        Intent intent = getIntent();
        // Without an intent, neither view's visibility is changed.
        if (intent != null) {
            String content = intent.getStringExtra("content");
            // When isNotEmpty reports false, the empty layout is shown and the text view is hidden
            // but keeps its space.
            if (!JudgmentUtil.isNotEmpty(content)) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.INVISIBLE);
            } else {
                emptyLayout.setVisibility(View.INVISIBLE);
                contentText.setVisibility(View.VISIBLE);
                startTypingAnimation(content);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two icons finish the screen; a tap on the text has no case and is only tracked.
        switch (view.getId()) {
            case R.id.iv_voice_lable:
            case R.id.iv_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void startTypingAnimation(final String content) {
        int length = content.length();
        // 100 ms per character, clamped to 1000–5000 ms. For example, 3 characters give 300,
        // raised to 1000; 25 give 2500; 80 give 8000, cut to 5000.
        long duration = length * 100;
        if (duration < 1000) {
            duration = 1000;
        } else if (duration > 5000) {
            duration = 5000;
        }

        // Animated values run from 0 to length, and each update shows content.substring(0, value),
        // so the last frame shows the full text.
        textAnimator = ValueAnimator.ofInt(0, length);
        textAnimator.setDuration(duration);
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                String text = content.substring(0, value);
                contentText.setText(text);
            }
        });
        textAnimator.start();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further updates to contentText after the screen is destroyed.
        if (textAnimator!=null){
            textAnimator.cancel();
        }
    }


    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareContentView() {
        findView();
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_transferred;
    }
}
