/*
 * Builds a dialog anchored to the bottom of the screen from an inflated layout with capture,
 * gallery and cancel buttons. Capture and gallery first call the matching callback method and then
 * dismiss, so the dismiss listener then adds doDismiss after doPhoto or doGallery. Cancel, a touch
 * outside and back only dismiss, so the callback gets doDismiss alone.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.hybrid.R;
import com.baidu.hybrid.context.HybridContainer;

/**
 * Bottom dialog offering camera capture, gallery or cancel; the choice goes to the callback, and
 * doDismiss follows every way the dialog closes.
 */
public class AlbumSelectDialog extends Dialog {

    public AlbumSelectDialog(HybridContainer container, final AlbumSelectCallback callback) {
        super(container.getActivityContext(), R.style.component_dialog);
        LinearLayout content = (LinearLayout) container.getActivityContext().getLayoutInflater()
                .inflate(R.layout.component_album_selector_dialog, null);
        content.setMinimumWidth(10000);

        Button capture = (Button) content.findViewById(R.id.comp_select_capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.doPhoto();
                // Dismissing after the callback fixes the order doPhoto, then doDismiss, so code
                // reacting to doDismiss sees the choice already handled.
                dismiss();
            }
        });
        Button gallery = (Button) content.findViewById(R.id.comp_select_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.doGallery();
                dismiss();
            }
        });
        Button cancel = (Button) content.findViewById(R.id.comp_select_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Set on the dialog rather than on each button, so every way of closing, including an
        // outside touch and back, reaches doDismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.doDismiss();
            }
        });

        // The window's own attributes are edited in place and then applied through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        // Bottom gravity with x at 0 pins the window to the lower edge of the screen.
        attributes.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(attributes);
        setCanceledOnTouchOutside(true);
        setContentView(content);
    }
}
