/*
 * Splits a font string such as "italic bold 16px serif" into style flags, a size in dp and a
 * family name. On draw it installs the matching Typeface and text size on the context's text
 * paint. Parsed values only add to the current fields, so parts the string leaves out keep their
 * defaults.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

public class DaFont extends AbsDrawAction {
    /**
     * Defaults used when the string omits a part: sans-serif at 10 dp, neither bold nor italic.
     */
    String  fontFamily = "sans-serif";
    float   fontSize   = SwanAppUIUtils.dp2px(10);
    boolean bold       = false;
    boolean mItalic    = false;
    boolean normal     = true;
    
    @Override
    public void parseJson(JSONArray data) {
        try {
            if (data.length() > 0) {
                String fontInfo = data.optString(0);
                // Tokens are split on single spaces. Two adjacent spaces give an empty token whose
                // charAt(0) throws; the catch below absorbs it and the tokens after it are not
                // parsed.
                String[] tmp = fontInfo.split(" ");
                for (String style : tmp) {
                    // Matching uses contains, so any token containing "bold" counts as bold, and
                    // "italic" and "oblique" both set mItalic.
                    if (style.contains("italic")) {
                        mItalic = true;
                    } else if (style.contains("oblique")) {
                        mItalic = true;
                    } else if (style.contains("bold")) {
                        bold = true;
                    } else if (style.contains("normal")) {
                        normal = true;
                    } else if (Character.isDigit(style.charAt(0))) {
                        int len = style.length();
                        for (int i = 0; i < style.length(); i++) {
                            if (!Character.isDigit(style.charAt(i))) {
                                len = i;
                                break;
                            }
                        }
                        fontSize = SwanAppUIUtils.dp2px(Float.parseFloat(style.substring(0, len)));
                    } else {
                        // Any other token becomes the family, and the last such token wins.
                        this.fontFamily = style;
                    }
                }
            }
        } catch (Exception e) {
            if (SwanAppLibConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        // Bold and italic together give BOLD_ITALIC; otherwise either flag alone picks BOLD or
        // ITALIC, and neither gives NORMAL.
        int style = Typeface.NORMAL;
        if (bold && mItalic) {
            style = Typeface.BOLD_ITALIC;
        } else if (bold) {
            style = Typeface.BOLD;
        } else if (mItalic) {
            style = Typeface.ITALIC;
        } else {
            style = Typeface.NORMAL;
        }
        Typeface typeface = Typeface.create(fontFamily, style);
        context.textPaint.setTypeface(typeface);
        context.textPaint.setTextSize(fontSize);
    }
}
