/*
 * An editable tag input that lives inside a TagLayout, draws its own dashed rounded border and
 * turns typed text into a new tag when Enter is pressed. init sets the padding, the border paint
 * and the default radius, then setUpInput wires the editor-action and text-change listeners.
 * onSizeChanged keeps the border rectangle matched to the view size, and onDraw strokes that
 * border before the text. Typed text is cut to maxLength as it arrives, and the optional
 * EditTagViewEventListener approves each commit and hears about changes, commits and overflows.
 * The TagEditViewInterface setters restyle the view, and updateView then lays it out and redraws
 * it.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.topsaler.customui.taglayout.TagEditViewInterface;
import com.baidu.topsaler.customui.taglayout.TagLayout;
import com.baidu.topsaler.customui.taglayout.utils.MeasureUtils;

/**
 * 用户输入的EditText
 */
public class UserTagEditText extends AppCompatEditText implements TagEditViewInterface {
    // 边框的宽度
    private float borderWidth;
    /**
     * Mirrored into mBorderPaint; assigning this field alone does not recolour the border, which
     * is why setBorderColor updates both.
     */
    private int borderColor;
    private Paint mBorderPaint;
    /**
     * Dash pattern of 10 px drawn and 5 px skipped, attached to the border paint in setUpInput.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{10, 5}, 0);
    // 边框圆角
    private float mRadius;
    // 圆角样式：101 普通圆角，102 半圆，103 直角
    private int cornerStyle = 101;
    /**
     * Border bounds inset by borderWidth on every side; recomputed in onSizeChanged and read by
     * onDraw.
     */
    private RectF mRect;
    // 边沿的padding
    private int horizontalPadding;
    // 边沿的padding
    private int verticalPadding;
    // 限制字体最大输入
    private int maxLength = 10;

    /**
     * Null until setOnEditTagViewEventListener is called; every callback site checks for null, so
     * the view works without a listener.
     */
    private EditTagViewEventListener eventListener;

    public UserTagEditText(Context context) {
        super(context);
        init(context);
    }

    public UserTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 显示的是用户输入的TextView
     */
    private void init(Context context) {
        horizontalPadding = (int) MeasureUtils.dpToPx(context, 5);
        verticalPadding = (int) MeasureUtils.dpToPx(context, 5);
        // Left padding is 0 while right, top and bottom use the 5 dp values; setHorizontalPadding
        // and setVerticalPadding keep this same shape.
        setPadding(0, verticalPadding, horizontalPadding, verticalPadding);
        mRect = new RectF();
        borderColor = Color.parseColor("#ff333333");
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(borderColor);
        borderWidth = MeasureUtils.dpToPx(context, 0.5f);
        // 默认圆角
        mRadius = MeasureUtils.dpToPx(context, 5);
        setGravity(Gravity.LEFT);
        // Must run after mBorderPaint is created, because setUpInput sets the dash effect on that
        // paint.
        setUpInput();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by the stroke width keeps the border inside the view; e.g. borderWidth 1.5 on
        // a 100x40 view gives the rect (1.5, 1.5, 98.5, 38.5).
        mRect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果开启了每行固定显示几个的功能
        if (getParent() instanceof TagLayout) {
            // A fitTagNum other than -1 means a fixed number of tags per row, so the width is
            // forced to an equal share of what is left after the gaps; e.g. 3 per row, 600 px
            // available, 20 px interval: (600 - 2*20) / 3 = 186 px, EXACTLY.
            int fitTagNum = ((TagLayout) getParent()).getFitTagNum();
            if (fitTagNum != -1) {
                int allInterval = ((TagLayout) getParent()).getHorizontalInterval()
                        * (fitTagNum - 1);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (((TagLayout) getParent()).getAvailableWidth() - allInterval) / fitTagNum,
                        MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cornerStyle 102 uses half the rect height for semicircular ends, 103 draws square
        // corners, and any other value, including the default 101, uses mRadius.
        float radius = mRadius;
        if (cornerStyle == 102) {
            radius = mRect.height() / 2;
        } else if (cornerStyle == 103) {
            radius = 0;
        }
        // The border is drawn before super.onDraw so the text and cursor paint on top of it.
        canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
        super.onDraw(canvas);
    }

    private void setUpInput() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setHint("请输入个性标签");
        mBorderPaint.setPathEffect(dashEffect);
        // Dropping the background removes the stock EditText underline, so only the custom border
        // shows.
        setBackground(null);
        setHintTextColor(Color.parseColor("#ff999999"));
        setMovementMethod(ArrowKeyMovementMethod.getInstance());
        requestFocus();
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key-down that arrives as IME_NULL is handled; every other editor
                // action returns false and gets default handling, while this one returns true and
                // is consumed even when no tag is added.
                if (actionId == EditorInfo.IME_NULL
                        && event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {// 在这里监听确定按钮
                    if (!TextUtils.isEmpty(getText().toString())) {
                        if (eventListener != null) {
                            // Emptiness is tested on the untrimmed text but the listener sees the
                            // trimmed text, so whitespace-only input reaches shouldAddTag as an
                            // empty string.
                            String content = getText().toString().trim();
                            if (eventListener.shouldAddTag(content)) {
                                // 想要新添加的标签
                                eventListener.onTagCommitted(content);
                                // The parent is cast to TagLayout, and the tag is inserted at
                                // childCount - 1, just before the last child, so when this field
                                // is the last child the new tag lands in front of it.
                                TagLayout parent = (TagLayout) getParent();
                                parent.addTag(content, ResourcesManager.getDrawableId("tag_view_delete"), 5, parent.getChildCount() - 1);
                                // Clearing the text runs the TextWatcher, so onInputChanged
                                // receives an empty string after each commit.
                                setText("");
                                hideKeyboard();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i("beforeTextChanged", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("onTextChanged", s.toString());
                Editable editable = getText();
                int len = editable.length();

                // A maxLength of 0 or less turns the limit off. Example: maxLength 10 and a paste
                // that makes 13 characters keeps the first 10 and moves the cursor from 13 back to
                // 10.
                if (maxLength > 0 && len > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取新字符串
                    String newStr = str.substring(0, maxLength);
                    // setText re-enters this watcher, but the new length is at most maxLength, so
                    // the nested call does not trim again.
                    setText(newStr);
                    editable = getText();

                    // 新字符串的长度
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        // The cursor is kept where it was when that still fits, and otherwise
                        // pinned to the end of the shortened text.
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                    if (eventListener != null) {
                        eventListener.onMaxLengthExceeded();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 事后改变，这是文字改变结束的回调
                if (eventListener != null) {
                    // Fires after every change, including the trim above and the clear after a
                    // commit.
                    eventListener.onInputChanged(s.toString());
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only if the input method reports it is active; HIDE_NOT_ALWAYS
        // keeps a keyboard the user opened explicitly.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setBorderColor(int color) {
        borderColor = color;
        mBorderPaint.setColor(borderColor);
    }

    @Override
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    @Override
    public void setRadius(float radius) {
        mRadius = radius;
    }

    @Override
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        // Horizontal padding is applied to the right edge only; the left stays 0.
        setPadding(0, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        setPadding(0, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
    }

    public void setHintColor(int hintColor) {
        setHintTextColor(Color.parseColor("#ff999999"));
    }

    @Override
    public void setMaxEms(int maxEms) {
        // The value is stored as the character limit enforced in onTextChanged; the base
        // TextView's em-based width is not set by this override.
        maxLength = maxEms;
    }

    @Override
    public void updateView() {
        // requestLayout re-measures after padding or row-share changes, and invalidate redraws the
        // border with the new colour, radius or width.
        requestLayout();
        invalidate();
    }

    public String getTagText() {
        // Returns "" for empty text, otherwise the trimmed text, matching what is passed to the
        // listener on commit.
        return !TextUtils.isEmpty(getText().toString()) ? getText().toString().trim() : "";
    }

    public void setOnEditTagViewEventListener(EditTagViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected boolean getDefaultEditable() {
        // Reports the text as editable by default, so the view keeps an editable buffer and
        // accepts typing.
        return true;
    }

    /**
     * On Enter, shouldAddTag is asked first and onTagCommitted follows only if it returns true;
     * onMaxLengthExceeded follows each trim, and onInputChanged follows every text change.
     */
    interface EditTagViewEventListener {
        /**
         * 是否允许添加tag
         */
        boolean shouldAddTag(String content);

        /**
         * 输入框内容发送改变事的回调
         */
        void onInputChanged(String text);

        /**
         * 回车键点击时，点击就是确定了你输入的文字
         */
        void onTagCommitted(String text);

        /**
         * 长度超出最大长度时的回调
         */
        void onMaxLengthExceeded();

    }
}
