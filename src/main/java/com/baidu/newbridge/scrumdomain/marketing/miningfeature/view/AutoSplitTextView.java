/*
 * Rewrites its own text before each measure pass, adding hard line breaks wherever a line would
 * overflow the width left inside the padding, so each line breaks at the exact character that no
 * longer fits. onMeasure calls autoSplitText, which measures each line with the view's Paint and
 * rebuilds the string; setAutoSplitEnabled turns the rewrite off.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动拆分文字的TextView
 *
 */
public class AutoSplitTextView extends AppCompatTextView {

    /**
     * When false, onMeasure leaves the text unchanged.
     */
    private boolean mEnabled = true;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public void setAutoSplitEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mEnabled) {
            String str = autoSplitText(this);
            if (!TextUtils.isEmpty(str)) {
                // An empty result is never set back, so empty text is left untouched.
                this.setText(str);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //尚未布局时没有可用宽度，不拆分
        if (tvWidth <= 0) {
            return rawText;
        }

        //将原始文本按行拆分
        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        // Carriage returns are removed first, so CRLF text splits on LF alone. Each source line is
        // then handled on its own and followed by one newline.
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float charWidth = tvPaint.measureText(String.valueOf(ch));
                    // Widths are summed char by char. With 100 px available and 30 px chars, a, b
                    // and c reach 90 and fit. d makes 120, so a newline is added, the sum is reset
                    // and cnt steps back, so d starts the next line at 30. The second test keeps a
                    // char wider than the whole line on its own line; without it, that char would
                    // loop forever.
                    lineWidth += charWidth;
                    //单个字符比可用宽度还宽时，也放在新行上，避免反复换行
                    if (lineWidth <= tvWidth || lineWidth == charWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Drops the newline added after the last line unless the source text itself ended with
            // one.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

}
