/*
 * Dispatches integer event codes with Bundle parameters to observers on the main thread. The
 * main-looper Handler built in the constructor takes the code from what and the Bundle from obj.
 * dispatchEvent then finds the first state node with that code and calls its observers in order.
 * When no node matches, only a warning is logged.
 */
package com.baidu.browser.core.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BdEventManager {

    private static final BdEventManager instance = new BdEventManager();

    private Handler mHandler;

    private List<BdStateNode> stateNodes;

    private BdEventManager() {
        // create message handler in UI thread
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                int msgWhat = msg.what;
                // obj must be a Bundle or null; any other object fails this cast outside
                // dispatchEvent's try.
                dispatchEvent(msgWhat, (Bundle) msg.obj);
            }
        };

        stateNodes = new ArrayList<BdEventManager.BdStateNode>();
    }

    /**
     * 分发事件
     * 
     * @param state 事件类型
     * @param paras 参数
     */
    private void dispatchEvent(int state, Bundle paras) {
        try {
            List<IEventObserver> observers = new ArrayList<IEventObserver>();
            Iterator<BdStateNode> iterator = stateNodes.iterator();
            while (iterator.hasNext()) {
                BdStateNode node = iterator.next();
                if (node.getState() == state) {
                    // The observers are copied into a local list first, so an observer that
                    // changes the node's list during its callback does not break this loop. One
                    // observer's exception is printed and the rest still run.
                    observers.clear();
                    List<IEventObserver> _observers = node.getObservers();
                    observers.addAll(_observers);
                    for (IEventObserver observer : observers) {
                        if (observer != null) {
                            try {
                                observer.onEvent(state, paras);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Returning here means a later node with the same state is never reached.
                    return;
                }
            }

            // no one care about this state
            Log.w("Core", "no one care about this state:" + state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static class BdStateNode {

        private int state;

        private List<IEventObserver> observers;

        public int getState() {
            return state;
        }

        public List<IEventObserver> getObservers() {
            return observers;
        }
    }
}
