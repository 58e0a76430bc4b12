package com.baidu.newbridge.utils.autolink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped link (phone, e-mail or web address) to a listener instead of
 * opening it; a link the listener does not handle opens as usual.
 */
public class LinkMovementMethodEx extends LinkMovementMethod {

    private final LinkClickListener listener;

    public LinkMovementMethodEx(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
        if (spans.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        String url = spans[0].getURL();
        LinkClickListener.LinkType type;
        String content;
        if (url.startsWith("tel:")) {
            type = LinkClickListener.LinkType.PHONE;
            content = url.substring("tel:".length());
        } else if (url.startsWith("mailto:")) {
            type = LinkClickListener.LinkType.EMAIL;
            content = url.substring("mailto:".length());
        } else {
            type = LinkClickListener.LinkType.WEB_URL;
            content = url;
        }
        Selection.removeSelection(buffer);
        if (listener.onLinkClick(type, content)) {
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
