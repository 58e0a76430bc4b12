/*
 * Shows a bottom-anchored dialog offering to take a photo, pick from the album, or cancel. Both
 * constructors build the same views through initViews, and the shorter one passes needCrop as
 * false. Each photo option forwards the callback and the size, quality, crop and base64 settings
 * unchanged to AlbumUtils, then dismisses the dialog. Every button reports its click to the
 * SensorsData tracking helper.
 */
package com.baidu.hybrid.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.hybrid.R;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AlbumSelectDialog extends Dialog {

    public AlbumSelectDialog(final HybridContainer container, final BaseAction.AsyncCallback callback, final int maxWidth, final int maxHeight, final int quality, final boolean needCrop, final boolean withBase64) {
        super(container.getActivityContext(), R.style.component_dialog);
        initViews(container, callback, maxWidth, maxHeight, quality, needCrop, withBase64);
    }

    public AlbumSelectDialog(final HybridContainer container, final BaseAction.AsyncCallback callback, final int maxWidth, final int maxHeight, final int quality, final boolean withBase64) {
        super(container.getActivityContext(), R.style.component_dialog);
        initViews(container, callback, maxWidth, maxHeight, quality, false, withBase64);
    }

    private void initViews(final HybridContainer container, final BaseAction.AsyncCallback callback, final int maxWidth, final int maxHeight, final int quality, final boolean needCrop, final boolean withBase64) {
        // Inflated with no parent, so the root's own layout width and height attributes are not
        // applied.
        final LinearLayout mInflaterView = (LinearLayout) container.getActivityContext().getLayoutInflater()
                .inflate(R.layout.component_album_selector_dialog, null);
        // A minimum width far beyond the content makes the layout fill whatever width the dialog
        // window allows.
        mInflaterView.setMinimumWidth(10000);

        Button capture = (Button) mInflaterView.findViewById(R.id.comp_select_capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumUtils.takePhoto(container, callback, maxWidth, maxHeight, quality, needCrop, withBase64);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Button gallery = (Button) mInflaterView.findViewById(R.id.comp_select_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumUtils.queryAlbum(container, callback, maxWidth, maxHeight, quality, needCrop, withBase64);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Button cancel = (Button) mInflaterView.findViewById(R.id.comp_select_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The window attributes are edited in place and pushed back through
        // onWindowAttributesChanged. With Gravity.BOTTOM, y counts upward from the bottom edge, so
        // the negative value pushes the window down toward that edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(attributes);
        // Tapping outside closes the dialog without calling AlbumUtils, just like the cancel
        // button, so the callback goes unused on that path.
        setCanceledOnTouchOutside(true);
        setContentView(mInflaterView);
    }

}
