/*
 * Keeps one process-wide stack of activities, each with an optional tag and sub-tag, so pages can
 * be labelled, unwound back to a label, or all closed. Activities are matched by identity and
 * searched from the bottom of the stack up. A push happens only when an activity is not yet
 * recorded. Pops always come off the top, in destroy, popToTag and exit.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.model.ActivityData;
import com.baidu.hybrid.utils.LifecycleChecker;

import java.util.Stack;

/**
 * 页面栈管理，记录Activity及其tag.
 * */
public class PageStackManager {

    /**
     * Of these codes, only RECHANGE_ID and ERROR_TAG_NOT_EXIST are returned by this class.
     */
    public static final int HOST_NOT_COMPONENT = -2;

    public static final int HAS_NO_PAGE_TAG_SET_NOW = -3;

    public static final int ACTIVITY_ALREADY_IN_STACK = -4;

    public static final int SET_PAGE_ID_IS_EMPTY_OR_EXIST = -5;

    public static final int RECHANGE_ID = -6;

    public static final int ERROR_TAG_NOT_EXIST = -10;

    private static final String TAG = "PageStackManager";
    /**
     * Being static, the stack holds strong references to activities until they are popped or
     * cleared.
     */
    private static Stack<ActivityData> mStack = new Stack<ActivityData>();

    /**
     * Returns RECHANGE_ID (-6) after retagging an activity already on the stack, or 0 after
     * pushing a new entry with the tag. An existing entry is never moved.
     */
    public static int setPageId(String tag, Activity activity) {
        for (int i = 0; (mStack.size() > 0) && (mStack.size() > i); i++) {
            ActivityData data = mStack.get(i);
            if (activity == data.getActivity()) {
                data.setTag(tag);
                return RECHANGE_ID;
            }
        }
        push( tag, activity);
        return 0;
    }

    /**
     * A recorded activity is retagged and RECHANGE_ID is returned. An unrecorded one is pushed
     * with a null tag and 0 is returned.
     */
    public static int insertMiddlePage(Activity activity, String newTag) {
        for (int i = 0; (mStack.size() > 0) && (mStack.size() > i); i++) {
            ActivityData data = mStack.get(i);
            if (activity == data.getActivity()) {
                data.setTag(newTag);
                return RECHANGE_ID;
            }
        }
        push(null, activity) ;

        return 0;
    }

    /**
     * Also sets the sub-tag, which popToTag and isExist match just like the tag.
     */
    public static int insertMiddlePage2(Activity activity, String newTag, String newId) {
        for (int i = 0; (mStack.size() > 0) && (mStack.size() > i); i++) {
            ActivityData data = mStack.get(i);
            if (activity == data.getActivity()) {
                data.setTag(newTag);
                data.setSubTag(newId);
                return RECHANGE_ID;
            }
        }
        push( null, activity);

        return 0;
    }

    public static void clear() {
        if (!mStack.empty()) {
            mStack.clear();
        }
        Log.d(TAG, "-----clear");
    }

    public static void destroy(Activity activity) {
        if (mStack.size() > 0) {// 栈非空
            ActivityData data = mStack.peek();
            // If the activity is not on top, the stack is left unchanged and its entry stays until
            // it is popped another way.
            if (data.getActivity() == activity) {// 说明destroy的是栈顶，正常逻辑
                mStack.pop();
            }
        }
        Log.d(TAG, "-----destroy=" + activity);
    }

    private static void push(String tag, Activity activity) {
        ActivityData data = new ActivityData( activity);
        data.setTag(tag);
        mStack.push(data);
        Log.d(TAG, "-----push=" + activity + "-----flag=" + tag);

    }

    /**
     * 依次出栈并结束Activity，直到栈顶页面的tag或subTag与给定tag相同
     *
     * @return 0表示成功，tag不存在时返回ERROR_TAG_NOT_EXIST
     */
    public static int popToTag(String tag) {
        if (tag != null ) {
            // Example: bottom to top [A "home", B, C]. popToTag("home") pops C, then B, finishing
            // each one whose lifecycle check passes, and returns 0 with A on top. A tag found
            // nowhere returns -10 and pops nothing.
            while (isExist(tag)) {
                ActivityData data = mStack.peek();
                if (tag.equals(data.getTag())) {
                    return 0;
                }

                if (tag.equals(data.getSubTag())) {
                    return 0;
                }

                Activity activity = mStack.pop().getActivity();
                if(LifecycleChecker.checkLifecycle(activity)){
                    activity.finish();
                }
            }
            return ERROR_TAG_NOT_EXIST;
        }

        return ERROR_TAG_NOT_EXIST;
    }

    public static void exit() {
        while (mStack.size() > 0) {
            Activity activity = mStack.pop().getActivity();
            // Finishes every entry without a lifecycle check and leaves the stack empty.
            activity.finish();
        }
    }

    public static boolean isTopActivity(Activity act) {
        return !mStack.empty() && act == mStack.peek().getActivity();
    }

    private static boolean isExist(String tag) {
        if (mStack.empty()) {
            return false;
        }
        // An empty tag never matches, even against entries whose tags are empty.
        if (TextUtils.isEmpty(tag)){
            return false;
        }
        for (int i = 0; (mStack.size() > 0) && (mStack.size() > i); i++) {
            ActivityData data = mStack.get(i);
            if (tag.equals(data.getTag())) {
                return true;
            }
            if (tag.equals(data.getSubTag())) {
                return true;
            }
        }
        return false;
    }

}
