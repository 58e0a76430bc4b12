/*
 * Reports whether a fragment or activity can still be used. The result is false when it is null,
 * removing, finishing, restricted, or (on API 17 and later, where isDestroyed exists) destroyed,
 * and true otherwise.
 */
package com.baidu.hybrid.utils;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;

public class LifecycleChecker implements NoProguard {
		public static boolean checkLifecycle(Fragment fragment) {
				if (fragment == null || fragment.isRemoving() || fragment.getActivity() == null
								|| fragment.getActivity().isFinishing() || fragment.getActivity().isRestricted()) {
						return false;
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// Errors from isDestroyed are printed and ignored, so the fragment is then
					// treated as alive.
					try {
						if (fragment.getActivity().isDestroyed()) {
								return false;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				return true;
		}
		public static boolean checkLifecycle(Activity activity){
			if(activity == null||activity.isFinishing()||activity.isRestricted()){
				return false;
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()){
				return false;
			}
			return true;
		}
}
