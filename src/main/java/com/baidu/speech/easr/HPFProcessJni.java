/*
 * Filters 16-bit samples in place with a single static filter history, so every caller continues
 * the same signal; all methods lock on the class. HPFInit must come first, HPFReset clears the
 * history between streams, and HPFUninit turns filtering off.
 */
package com.baidu.speech.easr;

/**
 * High-pass filter of recorded audio, in place: removes DC offset and rumble below about 100 Hz
 * at 16 kHz (first-order filter y[n] = a * (y[n-1] + x[n] - x[n-1]), a = 0.96).
 */
public final class HPFProcessJni {
    private static final double A = 0.96;
    private static double lastInput;
    private static double lastOutput;
    private static boolean ready;

    public static synchronized void HPFInit() {
        HPFReset();
        ready = true;
    }

    public static synchronized void HPFReset() {
        lastInput = 0;
        lastOutput = 0;
    }

    public static synchronized void HPFProcess(short[] samples, int count) {
        // Before HPFInit or after HPFUninit, the samples pass through unchanged.
        if (!ready) {
            return;
        }
        for (int i = 0; i < count; i++) {
            double x = samples[i];
            // Example, starting from a reset with input 1000 then 1000: y = 0.96 * (0 + 1000 - 0)
            // = 960, then y = 0.96 * (960 + 0) = 921.6, so a constant input decays toward zero.
            double y = A * (lastOutput + x - lastInput);
            lastInput = x;
            lastOutput = y;
            // The value is rounded and clamped to the short range, so large steps saturate instead
            // of wrapping; a count above samples.length throws.
            samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(y)));
        }
    }

    public static synchronized void HPFUninit() {
        ready = false;
    }

    private HPFProcessJni() {
    }
}
