/*
 * Hosts a fragment chosen at runtime: the class name in the _fragment intent extra is loaded and
 * instantiated as this activity's BaseFragment.
 */
package com.baidu.hybrid.context;

import android.text.TextUtils;

import com.baidu.tuan.core.util.Log;

public class InnerLoaderActivity extends BaseActivity {
    public static final String TAG = "comp_loader";

    @Override
    protected BaseFragment initFragment() {
        String fragmentName = getIntent().getStringExtra("_fragment");
        if (TextUtils.isEmpty(fragmentName)) {
            Log.e(TAG, "no any fragment found in the intent.");
            finish();
        } else {
            try {
                // The named class needs a public no-arg constructor and must be a BaseFragment; a
                // failed load, instantiation or cast finishes the activity and returns null.
                Class<?> clz = getClassLoader().loadClass(fragmentName);
                return (BaseFragment) clz.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "failed to instance the fragment", e);
                finish();
            }
        }
        return null;
    }
}
