/*
 * Container for the customer tag editor. It holds the current selection and the button delegate
 * that the separate click listener classes read and write through package access. Tag clicks
 * change the selection lists and call setTagForeground. Cancel and yes clicks are passed to the
 * delegate registered with setBtnClickListener.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.newbridge.application.ResourcesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑客户标签视图
 */
public class CustomerEditTagView extends LinearLayout {
    public interface ViewDelegate {
        public void onCancelClick();

        public void onYesClick();
    }

    /**
     * Parallel lists of selected tag ids and names, filled in click order by the item click
     * listener. The getters return these live lists, so callers see later changes too.
     */
    List<Long> selectTagsId = new ArrayList<>();
    List<String> selectTagsName = new ArrayList<>();

    /**
     * May be null; both button listeners check for that before calling it.
     */
    ViewDelegate delegate;

    public CustomerEditTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomerEditTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置标签前景色
     *
     * @param layout
     * @param isImportance
     * @param isSelect
     */
    final void setTagForeground(FrameLayout layout, boolean isImportance, boolean isSelect) {
        // Picks the overlay by selection and importance: selected important tags and selected
        // normal tags get different drawables, and an unselected tag's overlay is cleared.
        if (isSelect && isImportance) {
            layout.setForeground(
                    ResourcesManager.getDrawable("edit_tag_important_select"));
        } else if (isSelect && !isImportance) {
            layout.setForeground(
                    ResourcesManager.getDrawable("edit_tag_normal_select"));
        } else {
            layout.setForeground(null);
        }
    }

    public List<Long> getSelectTagsId() {
        return selectTagsId;
    }

    public List<String> getSelectTagsName() {
        return selectTagsName;
    }

    public void setBtnClickListener(ViewDelegate delegate) {
        this.delegate = delegate;
    }
}
