/*
 * Builds a horizontal RadioGroup and uniformly styled RadioButtons. Each button's look comes from
 * a caller-supplied background resource and a shared text-colour selector, and its size is
 * converted from dp to pixels by dip2px.
 */
package com.baidu.hybrid.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.hybrid.R;

/**
 * radiobutton辅助类，因为简单的radiobutton有重复代码很多，
 * 所以抽取出来，可以快捷生成使用。
 * 注：该类更适合只需要颜色变化，并且样式一样的情况
 */
public class RadioButtonHelper {

    public static final RadioGroup createRadioGroup(Context context) {
        RadioGroup mRadioGroup = new RadioGroup(context);
        //layoutParams
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        mRadioGroup.setLayoutParams(lp);
        return mRadioGroup;
    }

    public static final RadioButton createRadioButton(Context context, String text, int resid, boolean isFirst) {
        RadioButton btn = new RadioButton(context);
        btn.setGravity(Gravity.CENTER);
        btn.setText(text);
        btn.setChecked(isFirst);
        //自定义背景selector，实现背景位点不同，变换效果
        btn.setButtonDrawable(new StateListDrawable());
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        btn.setBackgroundResource(resid);
        btn.setTextColor(context.getResources().getColorStateList(R.color.component_radiobutton_text_selector));
        // Every button is fixed at 70 by 30 dp, converted to pixels for the current screen
        // density.
        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(dip2px(context, 70),
                dip2px(context, 30));
        btn.setLayoutParams(param);
        return btn;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static final int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 13 dp at density
        // 1.5 is 19.5, plus 0.5 gives 20.0, which becomes 20 rather than 19.
        return (int) (dpValue * scale + 0.5f);
    }
}
