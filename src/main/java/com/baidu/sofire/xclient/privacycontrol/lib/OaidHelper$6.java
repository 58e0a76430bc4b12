package com.baidu.sofire.xclient.privacycontrol.lib;

import android.text.TextUtils;

import com.baidu.sofire.xclient.privacycontrol.core.TaskRunner;

public class OaidHelper$6 implements TaskRunner.TaskCallback {
    public OaidHelper.OriginInvoker invoker;
    /**
     * One-element arrays act as out-parameters shared with whoever built this callback.
     */
    public long[][] timing;
    public int[] state;
    @Override
    public Object execute() {
        return fetchOaid();
    }

    public String fetchOaid() {
        // Set before invoking, so the state shows the attempt even if invoke throws.
        state[0] = 1;
        String oid = invoker.invoke();
        // Null or empty ids are returned as is and leave lastOidTime untouched.
        if (!TextUtils.isEmpty(oid)) {
            OaidHelper.lastOidTime = System.currentTimeMillis();
        }
        return oid;
    }

    @Override
    public void onTiming(long[] times) {
        timing[0] = times;
    }
}
