/*
 * Handles the network-quality callbacks declared by the library's NetworkQualityListener. Stats
 * strings are logged and handed to AnalysisInterceptor, while observation codes are only logged.
 * The executor given to the constructor goes straight to the superclass.
 */
package com.baidu.speech.utils.quic;

import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.analysis.AnalysisInterceptor;
import com.baidu.turbonet.net.NetworkQualityListener;

import java.util.concurrent.Executor;

public class SampleNetworkQualityListener extends NetworkQualityListener {

    private static final String TAG = "QualityListener";

    public SampleNetworkQualityListener(Executor executor) {
        super(executor);
    }

    @Override
    public void onNetworkQualityStats(String stats) {
        LogUtil.d(TAG, "turbonet:" + stats);
        AnalysisInterceptor.getInstance().setTurbonetStats(stats);

    }

    @Override
    public void onNetworkQualityObservation(int observation) {
        LogUtil.d(TAG, "turbonet" + String.format(
                "===== onNetworkQualityObservation(%d)", observation));
    }
}
