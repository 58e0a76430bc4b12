/*
 * The user id and name are kept in two static volatile fields and read each time an intent is
 * built, so calling setUserId later changes only intents built afterwards. b starts from hA's
 * intent and adds the product and source ids as int extras.
 */
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

/**
 * Entry point of the feedback kit. The host names the signed-in user, then asks for the intent
 * that opens the feedback page: the host app's own feedback screen in its feedback mode, named by
 * class so that the kit needs no link to the app's code. The user and the product line ride along
 * as extras.
 */
public class UfoSDK {

    /** The host's feedback screen; its extra "1" picks the page it shows. */
    static final String FEEDBACK_ACTIVITY = "com.baidu.newbridge.activity.AboutOrFeedBackActivity";

    /**
     * Key of the extra that selects the page the host screen shows. Its value is PAGE_FEEDBACK.
     */
    static final String EXTRA_PAGE = "1";

    static final String PAGE_FEEDBACK = "feedback";

    public static final String EXTRA_USER_ID = "ufo_user_id";

    public static final String EXTRA_USER_NAME = "ufo_user_name";

    public static final String EXTRA_PRODUCT_ID = "ufo_product_id";

    public static final String EXTRA_SOURCE_ID = "ufo_source_id";

    /**
     * Null until setUserId is called. The intent then carries a null extra.
     */
    private static volatile String userId;

    private static volatile String userName;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    /**
     * The intent of the feedback page for the user set last.
     */
    public static Intent hA(Context context) {
        Intent intent = new Intent();
        // The class name is resolved inside the context's own package, so startActivity finds it
        // only if the host app declares that activity.
        intent.setClassName(context, FEEDBACK_ACTIVITY);
        intent.putExtra(EXTRA_PAGE, PAGE_FEEDBACK);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, userName);
        return intent;
    }

    /**
     * The intent of the feedback page for one product line, opened from the given source.
     */
    public static Intent b(Context context, int productId, int sourceId) {
        // The product and source ids are added on top of the user extras that hA already set.
        Intent intent = hA(context);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        return intent;
    }
}
