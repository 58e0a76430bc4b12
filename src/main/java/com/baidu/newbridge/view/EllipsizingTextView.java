/*
 * Keeps the text last set from outside in fullText. Any change of text, size, line limit or cut
 * style only marks the view stale, and the next onDraw calls ellipsize once. ellipsize measures
 * the text with StaticLayout and shows the longest cut that fits maxLines. It swaps in the cut
 * text under the programmaticChange flag, so fullText still holds the whole text.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that, when its text needs more than its greatest number of lines, cuts it at the end
 * or in the middle with "…" (file names keep their ending that way).
 */
public class EllipsizingTextView extends TextView {

    public static final int ELLIPSIZE_TYPE_END = 0;

    public static final int ELLIPSIZE_TYPE_MIDDLE = 1;

    private static final String ELLIPSIS = "\u2026";

    private int ellipsizeType = ELLIPSIZE_TYPE_END;

    private int maxLines;

    private CharSequence fullText;

    /**
     * True only while ellipsize sets the cut text, so that onTextChanged does not take the cut as
     * new full text.
     */
    private boolean programmaticChange;

    private boolean stale;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // maxLines and fullText have no initializers, so values stored by overridden methods
        // during super() survive. The defaults fill only what is still unset, and the MAX_VALUE
        // limit leaves ellipsizing off.
        if (maxLines == 0) {
            maxLines = Integer.MAX_VALUE;
        }
        if (fullText == null) {
            fullText = "";
        }
    }

    public void setEllipsizeType(int type) {
        ellipsizeType = type;
        stale = true;
        requestLayout();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        stale = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!programmaticChange) {
            fullText = text == null ? "" : text.toString();
            stale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stale = true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (stale) {
            ellipsize();
        }
        super.onDraw(canvas);
    }

    private void ellipsize() {
        stale = false;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }
        String text = fullText.toString();
        String shown = text;
        if (lineCount(text, width) > maxLines) {
            // Drops one character at a time and lays out each try until the cut fits; at keep 0
            // the result is the ellipsis alone.
            int keep = text.length();
            while (keep > 0) {
                keep--;
                shown = cut(text, keep);
                if (lineCount(shown, width) <= maxLines) {
                    break;
                }
            }
        }
        // When the whole text fits, shown is fullText, so an earlier cut is put back here.
        if (!shown.contentEquals(getText())) {
            programmaticChange = true;
            try {
                setText(shown);
            } finally {
                programmaticChange = false;
            }
        }
    }

    private String cut(String text, int keep) {
        if (ellipsizeType == ELLIPSIZE_TYPE_MIDDLE) {
            // The head gets the extra character when keep is odd: for "abcdefgh" and keep 5, head
            // 3 and tail 2 give "abc…gh".
            int head = (keep + 1) / 2;
            int tail = keep - head;
            return text.substring(0, head) + ELLIPSIS + text.substring(text.length() - tail);
        }
        return text.substring(0, keep) + ELLIPSIS;
    }

    private int lineCount(String text, int width) {
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        return layout.getLineCount();
    }
}
