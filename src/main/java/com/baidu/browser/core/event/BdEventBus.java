package com.baidu.browser.core.event;

import android.content.Context;

import com.baidu.browser.core.BdApplicationWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BdEventBus {
    public static final String LOG_TAG = "BdEventBus";
    
    private Context mContext = BdApplicationWrapper.getInstance();
    private Map<Class<?>, CopyOnWriteArrayList<BdSubscription>> subscriptionsByType;
    
    private BdEventBackgroundPoster backgroundPoster;
    private BdEventMainThreadPoster mainThreadPoster;
    
    private BdEventBus(){
        init();
    }
    
    private void init() {
        // There is one list per event type. CopyOnWriteArrayList lets a list be iterated while
        // subscribers are added or removed.
        subscriptionsByType = new HashMap<Class<?>, CopyOnWriteArrayList<BdSubscription>>();
        backgroundPoster = new BdEventBackgroundPoster(LOG_TAG);
        // The background thread starts with the bus and is not stopped here.
        backgroundPoster.start();
        mainThreadPoster = new BdEventMainThreadPoster();
    }
}
