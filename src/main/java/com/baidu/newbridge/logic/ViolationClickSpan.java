/*
 * Abstract clickable span that draws its text in a fixed opaque color without underline;
 * subclasses supply the click handling.
 */
package com.baidu.newbridge.logic;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ViolationClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff467fff);
        ds.setUnderlineText(false);
    }
}
