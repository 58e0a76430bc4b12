/*
 * Owns one warning TextView, built hidden in the constructor, and two flags. showWarnLine decides
 * what showWarnTipViewIfNecessary does to that view, and injectCtrBySecurity is what
 * getInjectPromise reports. Callers set the flags while a page is checked, through
 * needShowWarnLine and setInjectCtrBySecurity, and initInjectDev resets both for a local
 * component. The view only changes when showWarnTipViewIfNecessary runs, so a flag set after that
 * call takes effect on the next one. getErrorView builds a new view on every call.
 */
package com.baidu.hybrid.context.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Security notices of a web page: the warning line above a page that no whitelist admits, and the
 * notice shown in place of a blacklisted page. It also says whether the bridge script may be
 * injected: not into a page the security check flagged, unless a local component is loaded.
 */
public class WarnTipViewManager {

    private final TextView warnTipStubView;
    /**
     * Starts false; once needShowWarnLine sets it, only initInjectDev clears it.
     */
    private boolean showWarnLine;
    /**
     * Starts true, so the bridge is allowed until a check calls setInjectCtrBySecurity(false).
     */
    private boolean injectCtrBySecurity = true;

    public WarnTipViewManager(Context context) {
        warnTipStubView = new TextView(context);
        warnTipStubView.setGravity(Gravity.CENTER);
        warnTipStubView.setTextColor(Color.parseColor("#7A4B00"));
        warnTipStubView.setBackgroundColor(Color.parseColor("#FFF3D6"));
        warnTipStubView.setText("该网页不在安全范围内，请注意保护个人信息");
        warnTipStubView.setVisibility(View.GONE);
    }

    /**
     * The warning line, hidden until a flagged page finishes loading.
     */
    public View getWarnTipStubView() {
        return warnTipStubView;
    }

    public void needShowWarnLine() {
        showWarnLine = true;
    }

    public void showWarnTipViewIfNecessary() {
        // Hides the line as well when the flag is false, so calling this after initInjectDev
        // removes a line shown earlier.
        warnTipStubView.setVisibility(showWarnLine ? View.VISIBLE : View.GONE);
    }

    /**
     * The notice shown instead of a blacklisted page.
     */
    public View getErrorView(Context context, String url) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setText("该网页存在安全风险，已停止访问");
        layout.addView(title);
        TextView link = new TextView(context);
        link.setGravity(Gravity.CENTER);
        link.setTextColor(Color.parseColor("#999999"));
        // A null URL gives an empty second line instead of the text "null".
        link.setText(url == null ? "" : url);
        layout.addView(link);
        return layout;
    }

    /**
     * A local component is trusted: the bridge may be injected and no warning is shown.
     */
    public void initInjectDev() {
        injectCtrBySecurity = true;
        showWarnLine = false;
    }

    public void setInjectCtrBySecurity(boolean injectCtrBySecurity) {
        this.injectCtrBySecurity = injectCtrBySecurity;
    }

    public boolean getInjectPromise() {
        return injectCtrBySecurity;
    }
}
