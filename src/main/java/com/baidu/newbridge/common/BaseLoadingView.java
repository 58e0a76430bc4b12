/*
 * Contract for pages that switch between loading, content and error states and can show a progress
 * dialog.
 */
package com.baidu.newbridge.common;

/**
 * A page with loading, content and error states and a progress dialog.
 */
public interface BaseLoadingView {

    void showLoadingView();

    void showContentView();

    void showErrorView(String msg);

    void showProgressDialog();

    void dismissProgressDialog();
}
