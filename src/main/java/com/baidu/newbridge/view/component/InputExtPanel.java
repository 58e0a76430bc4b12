/*
 * Inflates the chat extension panel layout into this LinearLayout and exposes its photo, camera,
 * location and file entries. Their click handling is supplied from outside through the four
 * setters.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;

/**
 * 输入框弹出扩展面板
 */
public class InputExtPanel extends LinearLayout {
    private View mPhotoView;
    private View mCameraView;
    private View mLocationView;
    private View mFileView;
    private Context context;

    public InputExtPanel(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public InputExtPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Both constructors run this, so the four views are found before any setter can be called.
     * Each setter replaces whatever listener that view had before.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_chatting_more, this);
        mPhotoView = findViewById(R.id.photo);
        mCameraView = findViewById(R.id.camera);
        mLocationView = findViewById(R.id.location);
        mFileView = findViewById(R.id.file);
    }

    public void setOnClickPhotoListener(View.OnClickListener listener) {
        mPhotoView.setOnClickListener(listener);
    }

    public void setOnClickCameraListener(View.OnClickListener listener) {
        mCameraView.setOnClickListener(listener);
    }

    public void setOnClickLocationListener(View.OnClickListener listener) {
        mLocationView.setOnClickListener(listener);
    }

    public void setOnClickFileListener(View.OnClickListener listener) {
        mFileView.setOnClickListener(listener);
    }
}
