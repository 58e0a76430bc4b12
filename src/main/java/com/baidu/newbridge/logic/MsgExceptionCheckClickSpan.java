/*
 * Abstract clickable text span that draws its text in one fixed color without an underline,
 * leaving the click handling to subclasses.
 */
package com.baidu.newbridge.logic;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MsgExceptionCheckClickSpan extends ClickableSpan{
    public MsgExceptionCheckClickSpan(){
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff467fff);
        ds.setUnderlineText(false);
    }
}
