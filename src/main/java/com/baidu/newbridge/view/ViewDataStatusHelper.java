/*
 * Switches a screen between four states (content, loading, empty and error) by toggling visibility
 * of the caller's content view and three status layouts found once in the root view.
 * setViewShowType maps a BaseView.ViewVisibleType to the matching show method, and each show
 * method makes one of the four views visible and hides the other three. Every view is
 * null-checked, so a root lacking some status layouts, or a null content view, just leaves those
 * views untouched.
 */
package com.baidu.newbridge.view;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;

/**
 * 数据状态帮助类
 */
public class ViewDataStatusHelper {
    private LinearLayout linearLayoutProgress; //加载状态
    private LinearLayout linearLayoutEmpty; //空内容状态
    private LinearLayout linearLayoutError; //出错状态

    public ViewDataStatusHelper(View root) {
        findView(root);
    }

    /**
     * A type matching none of the four branches, including null, changes no visibility.
     */
    public void setViewShowType(BaseView.ViewVisibleType viewVisibleType,View contentView){
        if (viewVisibleType == BaseView.ViewVisibleType.DataContent) {
            showDataContentView(contentView);
        } else if (viewVisibleType == BaseView.ViewVisibleType.ErrorView) {
           showErrorView(contentView);
        } else if (viewVisibleType == BaseView.ViewVisibleType.ProgressView) {
            showProgressView(contentView);
        }else if (viewVisibleType == BaseView.ViewVisibleType.EmptyView) {
            showEmptyView(contentView);
        }
    }

    /**
     * A null root leaves all three layouts null; an exception during lookup, such as a failed
     * cast, is printed and the fields already found are kept.
     */
    private void findView(View view){
        if(view != null){
            try {
                linearLayoutEmpty = (LinearLayout) view.findViewById(R.id.linearLayoutEmpty);
                linearLayoutError = (LinearLayout) view.findViewById(R.id.linearLayoutError);
                linearLayoutProgress = (LinearLayout) view.findViewById(R.id.linearLayoutProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgressView(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (linearLayoutProgress != null) {
            linearLayoutProgress.setVisibility(View.VISIBLE);
        }
        if (linearLayoutError != null) {
            linearLayoutError.setVisibility(View.GONE);
        }
        if (linearLayoutEmpty != null) {
            linearLayoutEmpty.setVisibility(View.GONE);
        }
    }

    private void showEmptyView(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (linearLayoutEmpty != null) {
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        }
        if (linearLayoutProgress != null) {
            linearLayoutProgress.setVisibility(View.GONE);
        }
        if (linearLayoutError != null) {
            linearLayoutError.setVisibility(View.GONE);
        }
    }

    private void showErrorView(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (linearLayoutEmpty != null) {
            linearLayoutEmpty.setVisibility(View.GONE);
        }
        if (linearLayoutProgress != null) {
            linearLayoutProgress.setVisibility(View.GONE);
        }
        if (linearLayoutError != null) {
            linearLayoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public, so callers can show the content directly without going through setViewShowType.
     */
    public void showDataContentView(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (linearLayoutEmpty != null) {
            linearLayoutEmpty.setVisibility(View.GONE);
        }
        if (linearLayoutProgress != null) {
            linearLayoutProgress.setVisibility(View.GONE);
        }
        if (linearLayoutError != null) {
            linearLayoutError.setVisibility(View.GONE);
        }
    }

    /**
     * The listener goes on the layLoadError view inside the error layout and can be attached
     * whichever state is showing; if either view is missing nothing happens.
     */
    public void setOnErrorBtnClick(View.OnClickListener onErrorBtnClick) {
        if (linearLayoutError != null && linearLayoutError.findViewById(R.id.layLoadError) != null) {
            linearLayoutError.findViewById(R.id.layLoadError).setOnClickListener(onErrorBtnClick);
        }
    }
}
