/*
 * Shows a numeric keypad as a full-width popup at the bottom of the activity window and reports
 * key presses, deletes, showing and dismissal to an IKeyboardListener. The constructor fills
 * twelve labels from the keyboard type, then builds the grid and its click wiring. show registers
 * a back-key callback with the current frame container and reports the popup height. dismiss is
 * reached from the back key or the close button; it unregisters that callback and reports the
 * dismissal. The label array is shared with the grid adapter.
 */
package com.baidu.swan.apps.inlinewidget.input.keyboard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.framework.DefaultActivityCallback;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InlineKeyboardPopupWindow extends PopupWindow {

    /**
     * Marker for the keyboard type codes; it is kept only in source and declares no values, so
     * nothing checks that callers pass 0, 1 or 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Twelve grid slots: 0 to 8 hold digits 1 to 9, slot 9 depends on the type, slot 10 holds 0,
     * and slot 11 stays null because that cell is the delete image.
     */
    private String[] keys = new String[12];
    private int keyboardHeight;
    private Activity mActivity;
    private IKeyboardListener listener;

    public interface IKeyboardListener {
        void onKeyInput(String key);

        void onDelete();

        void onShow(int keyboardHeight);

        void onDismiss();
    }

    /**
     * Registered only while the popup is showing, so Back closes the keypad and is consumed; other
     * keys return false and pass on.
     */
    private DefaultActivityCallback activityCallback = new DefaultActivityCallback() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        }
    };

    public InlineKeyboardPopupWindow(Activity context, @Type int type, IKeyboardListener listener) {
        super(context);

        this.listener = listener;

        fillKeyLabels(type);
        initView(context);
    }

    private void fillKeyLabels(@Type int type) {
        // Slot i shows digit i + 1, so slot 0 shows 1 and slot 8 shows 9.
        for (int i = 0; i < 9; i++) {
            keys[i] = String.valueOf(i + 1);
        }

        // Key 9 depends on the keyboard type: 1 shows 'X', 0 leaves it blank, 2 shows '.'
        if (type == 1) {
            keys[9] = "X";
        } else if (type == 0) {
            keys[9] = "";
        } else if (type == 2) {
            keys[9] = ".";
        }

        // Any type other than 0, 1 or 2 leaves slot 9 null, which the adapter treats like a blank
        // key.
        keys[10] = "0";
    }

    private void initView(Activity activity) {
        mActivity = activity;

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.inline_keyboard_layout, null);

        Resources resources = activity.getResources();
        // Pixel height of the popup; it is reused by setHeight and handed to onShow.
        keyboardHeight = resources.getDimensionPixelOffset(R.dimen.inline_keyboard_height);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final GridView gridView = layout.findViewById(R.id.keyboard_grid);
        gridView.setAdapter(new InlineKeyboardAdapter(activity, keys));
        // Both click paths below share this listener. Position 11 maps to onDelete, and every
        // other position sends its label, so a tap on slot 9 sends whatever it holds, even an
        // empty string.
        final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position > keys.length) {
                    return;
                }
                if (position == 11) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                } else {
                    if (listener != null) {
                        listener.onKeyInput(keys[position]);
                    }
                }
            }
        };

        // The click path is chosen when the runnable runs. If the grid already has child views,
        // the grid itself stops being clickable and each child gets a click listener that forwards
        // its index as both position and id. With no children yet, the grid's own item-click
        // listener is used instead.
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int childCount = gridView.getChildCount();
                if (childCount > 0) {
                    gridView.setClickable(false);
                    for (int i = 0; i < childCount; i++) {
                        View view = gridView.getChildAt(i);
                        // This replaces the view-holder tag the adapter set on the same view, so
                        // the forwarding listener can read the index back.
                        view.setTag(Integer.valueOf(i));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int i = (Integer) v.getTag();
                                itemClickListener.onItemClick(gridView, v, i, i);
                            }
                        });
                    }
                } else {
                    gridView.setOnItemClickListener(itemClickListener);
                }
            }
        });

        ImageView closeButton = layout.findViewById(R.id.keyboard_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setClickable(true);

        setContentView(layout);

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(keyboardHeight);

        setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void dismiss() {
        // The popup closes first, then the back-key callback is removed, then the listener hears
        // onDismiss; the same order runs for the back key and the close button.
        super.dismiss();

        ISwanFrameContainer container = Swan.getInstance().getFrameContainer();
        if (container != null) {
            container.unregisterCallback(activityCallback);
        }

        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void show() {
        // The isShowing guard stops a second call from showing the popup again, registering the
        // back-key callback twice or sending another onShow.
        if (!isShowing()) {
            // The popup is anchored to the decor view with bottom gravity and zero offsets, so the
            // keypad sits along the window's bottom edge.
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            ISwanFrameContainer container = Swan.getInstance().getFrameContainer();
            if (container != null) {
                container.registerCallback(activityCallback);
            }

            if (listener != null) {
                listener.onShow(keyboardHeight);
            }
        }
    }
}
