/*
 * Builds the shared shell for the menu views: it inflates a common layout into itself and keeps
 * the mask background and the cancel button from it. Subclasses hand over one content view, which
 * is placed with a fixed bottom margin read from resources. Subclasses also report whether they
 * show more than one group. applyTheme restyles the mask and the cancel button from resources
 * whenever a caller asks.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class BaseMenuView extends FrameLayout {
    protected Context mContext;
    private View mMaskView;
    private final int bottomMargin;
    protected TextView cancelButton;

    public BaseMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // View.inflate with a non-null root attaches the layout to this view and returns the root,
        // so content is this view and the lookups search its whole subtree.
        View content = inflate(context, R.layout.baseMenuLayout, this);
        mMaskView = content.findViewById(R.id.background);
        cancelButton = content.findViewById(R.id.cancelButton);
        // getDimension returns pixels as a float, and the cast drops the fraction (for example
        // 12.75 becomes 12).
        bottomMargin = (int) context.getResources().getDimension(R.dimen.menuContentBottomMargin);
    }

    View getBgView() {
        return mMaskView;
    }

    private View mContentView;

    /**
     * A null content view is ignored, so any earlier content stays in place. The caller's layout
     * params are changed in place: their bottom margin is always overwritten with the resource
     * margin.
     */
    protected void addContent(View contentView, FrameLayout.LayoutParams layoutParams) {
        if (contentView == null) {
            return;
        }
        mContentView = contentView;
        layoutParams.bottomMargin = bottomMargin;
        addView(contentView, layoutParams);
    }

    public void setClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    abstract public boolean hasMultipleGroups();

    public View getContentView() {
        return mContentView;
    }

    public void applyTheme() {
        Resources resources = getResources();
        mMaskView.setBackground(resources.getDrawable(R.drawable.menuMaskBackground));
        cancelButton.setBackgroundColor(resources.getColor(R.color.cancelButtonBackground));
        cancelButton.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.cancelButtonTextColor));
        // Sets the cancel button back to fully opaque each time the theme is applied, whatever
        // alpha it had before.
        cancelButton.setAlpha(1);
    }
}
