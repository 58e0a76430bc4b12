package com.baidu.newbridge.view.component;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Three dots after a text view's text that jump one after another ("loading..."). stopJumping
 * stills them and leaves the plain dots.
 */
public class JumpingBeans {

    private static final String DOTS = "...";

    private static final int LOOP_DURATION = 1300;

    private final List<JumpingSpan> spans;

    private final WeakReference<TextView> textViewRef;

    private JumpingBeans(List<JumpingSpan> spans, TextView textView) {
        this.spans = spans;
        this.textViewRef = new WeakReference<>(textView);
    }

    /**
     * Stops the dots and puts the plain text (with its dots) back in the view.
     */
    public void stopJumping() {
        for (JumpingSpan span : spans) {
            span.stop();
        }
        TextView textView = textViewRef.get();
        if (textView != null) {
            CharSequence text = textView.getText();
            if (text instanceof Spanned) {
                SpannableStringBuilder plain = new SpannableStringBuilder(text);
                for (JumpingSpan span : plain.getSpans(0, plain.length(), JumpingSpan.class)) {
                    plain.removeSpan(span);
                }
                textView.setText(plain);
            }
        }
    }

    public static class Builder {

        private TextView textView;

        /**
         * Adds the jumping dots after the view's text.
         */
        public Builder appendJumpingDots(TextView textView) {
            this.textView = textView;
            return this;
        }

        public JumpingBeans build() {
            List<JumpingSpan> spans = new ArrayList<>();
            if (textView == null) {
                return new JumpingBeans(spans, null);
            }
            CharSequence text = textView.getText();
            SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
            int start = builder.length();
            builder.append(DOTS);
            for (int i = 0; i < DOTS.length(); i++) {
                JumpingSpan span = new JumpingSpan(textView, LOOP_DURATION / 6 * i);
                builder.setSpan(span, start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(span);
            }
            textView.setText(builder);
            return new JumpingBeans(spans, textView);
        }
    }

    /**
     * Moves one dot up and down by shifting its baseline.
     */
    static class JumpingSpan extends MetricAffectingSpan implements ValueAnimator.AnimatorUpdateListener {

        private final WeakReference<TextView> textViewRef;

        private final ValueAnimator animator;

        private int shift;

        JumpingSpan(TextView textView, int delay) {
            textViewRef = new WeakReference<>(textView);
            int height = (int) (textView.getPaint().ascent() / 2);
            animator = ValueAnimator.ofInt(0, height, 0, 0);
            animator.setDuration(LOOP_DURATION);
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            TextView textView = textViewRef.get();
            if (textView == null) {
                stop();
                return;
            }
            shift = (Integer) animation.getAnimatedValue();
            textView.invalidate();
        }

        void stop() {
            animator.cancel();
            shift = 0;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.baselineShift += shift;
        }
    }
}
