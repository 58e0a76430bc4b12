/*
 * Holds one activity's hybrid module state: a stack of pages plus the views used for page-switch
 * animations. Pages are pushed as they open and popped on back, either the top one or a run of
 * pages found by id.
 */
package com.baidu.hybrid.manger;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.hybrid.context.view.TipView;

import java.util.Stack;

public class ModuleData {
    public Stack<PageData> pageStack = new Stack<>();
    public Activity activity;
    public String moduleName;
    public OnPageChangeListener onPageChangeListener;
    public View view;
    public WebView webView;
    public ImageView imageViewTop;
    public ImageView imageViewBottom;
    public TipView tipView;

    public void push(PageData pageData) {
        pageStack.push(pageData);
    }

    public PageData peek() {
        return pageStack.isEmpty() ? null : pageStack.peek();
    }

    /**
     * An empty id, or an id no page has, pops only the top page. Otherwise the loop walks bottom
     * to top, remembering the entry below the first match, then pops down to and including that
     * entry and returns it. Example: bottom-to-top [A, B, C] with B matching pops C, B and A and
     * returns A. If the bottom page matches, nothing lies below it, so the stack is emptied and
     * null returned.
     */
    public PageData pop(String id) {
        if (pageStack.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            return pageStack.pop();
        }
        boolean found = false;
        PageData pageDataCache = null;
        for (PageData pageData : pageStack) {
            if (id.equals(pageData.id)) {
                found = true;
                break;
            }
            pageDataCache = pageData;
        }
        if (found) {
            while (!pageStack.isEmpty()) {
                PageData pop = pageStack.pop();
                if (pop == pageDataCache) {
                    return pop;
                }
            }
            return null;
        }
        return pageStack.pop();

    }

    /**
     * Returns the lowest page whose path matches; an empty path or no match gives the top page.
     */
    public PageData getPageDataByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return peek();
        }
        for (PageData pageData : pageStack) {
            if (path.equals(pageData.path)) {
                return pageData;
            }
        }
        return peek();
    }

    public int size() {
        return pageStack.size();
    }
}
