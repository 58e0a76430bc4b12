/*
 * Shows a bottom popup for one voice message with three actions: open the text transfer screen,
 * switch the playback mode, or cancel. show stores the message, adjusts the play-mode button and
 * fades the host activity's window alpha from 1 to 0.7. Every dismissal fires the dismiss
 * listener, which fades the alpha back to 1. The play-mode action delegates to the VoicePlayHelper
 * singleton together with the list adapter given at construction.
 */
package com.baidu.newbridge.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.newbridge.activity.VoiceTransferredActicity;
import com.baidu.newbridge.adapter.MessageListAdapter;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.VoicePlayHelper;
import com.nineoldandroids.animation.ValueAnimator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VoicePopwindow implements View.OnClickListener {


    private TextView tansferredTV, playmodeTV, cancelTV;
    private Context context;
    private RelativeLayout rootLayout;
    private PopupWindow popupWindow;
    private Activity activity;
    private Message message;
    private MessageListAdapter adapter;

    /**
     * The context is cast to Activity, so it must be one, or construction throws
     * ClassCastException. initPopuptWindow runs first but only uses its parameter.
     */
    public VoicePopwindow(Context context, MessageListAdapter adapter) {
        initPopuptWindow(context);
        this.context = context;
        activity = (Activity) context;
        this.adapter = adapter;
    }

    public void initPopuptWindow(Context mContext) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popview_playmode, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(contentView, width, height);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        tansferredTV = (TextView) contentView.findViewById(R.id.tv_changetotext);
        playmodeTV = (TextView) contentView.findViewById(R.id.tv_playmode);
        cancelTV = (TextView) contentView.findViewById(R.id.tv_cancel);
        popupWindow.setAnimationStyle(R.style.popwindow_mainpage);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A transparent background drawable lets the outside-touch setting dismiss the popup on
        // older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        addListener();
    }


    private void addListener() {
        tansferredTV.setOnClickListener(this);
        playmodeTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        // Each way of closing goes through dismiss, so the window alpha is always animated back
        // here rather than in each click handler.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissAlphaAnimation();
            }
        });
        // Taps on the content area outside the three buttons close the popup.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * message must be set here before any button click, since onClick reads it.
     */
    public void show(Message message, View v) {
        this.message = message;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a wired headset on, the playback-mode button is hidden.
        if (am.isWiredHeadsetOn()) {
            playmodeTV.setVisibility(View.GONE);
        } else {
            playmodeTV.setVisibility(View.VISIBLE);
            // The label names the mode the tap switches to: earpiece mode while speaker mode is
            // on, hands-free mode otherwise.
            if ((VoicePlayHelper.getInstance()).isSpeakerMode()) {
                playmodeTV.setText("听筒模式");
            } else {
                playmodeTV.setText("免提模式");
            }
        }
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // The same LayoutParams object is updated and reapplied on every animation frame.
        final WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0.7f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator ofFloat) {
                lp.alpha = (Float) ofFloat
                        .getAnimatedValue();
                activity.getWindow()
                        .setAttributes(lp);
            }
        });
        anim.setDuration(300);
        anim.start();
    }

    public void dismissAlphaAnimation() {
        final WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // Reverse of the dimming in show, over 600 ms instead of 300 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(0.7f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator ofFloat) {
                lp.alpha = (Float) ofFloat
                        .getAnimatedValue();
                activity.getWindow()
                        .setAttributes(lp);
            }
        });
        anim.setDuration(600);
        anim.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_changetotext) {
            popupWindow.dismiss();
            // Opens the transfer screen with the message content in the "content" extra.
            Intent intent = new Intent(context, VoiceTransferredActicity.class);
            intent.putExtra("content", message.getContent());
            context.startActivity(intent);
        } else if (v.getId() == R.id.tv_playmode) {
            VoicePlayHelper.getInstance().switchModeAndPlay(message, adapter);
            popupWindow.dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
