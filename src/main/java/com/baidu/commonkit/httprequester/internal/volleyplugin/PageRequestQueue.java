/*
 * Extends Volley's request queue with a per-page hold on deliveries. Callers hand each response to
 * deliverForPage as a Runnable with its page tag, and it either runs at once or is parked in
 * heldResponses. onPageForeground records the front page and replays what was parked for it, and
 * cancelAll drops parked entries with that tag before Volley cancels the requests. Tags are
 * compared by identity, and the lock on heldResponses guards both the list and foregroundPage.
 */
package com.baidu.commonkit.httprequester.internal.volleyplugin;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Request queue that knows which page is in front. A response to a request marked as belonging to
 * the current page is held while another page is in front, and delivered when its own page comes
 * back to the foreground.
 */
public class PageRequestQueue extends RequestQueue {

    /**
     * Null until the first onPageForeground call, and while it is null nothing is ever held.
     */
    private Object foregroundPage;
    private final List<HeldResponse> heldResponses = new ArrayList<>();

    public PageRequestQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }

    /**
     * Records pageTag as the page in front and delivers the responses held for it, in arrival
     * order.
     */
    public void onPageForeground(Object pageTag) {
        // Runnables are collected under the lock and run after it is released, so a slow delivery
        // doesn't block other threads calling deliverForPage or cancelAll.
        List<Runnable> ready = new ArrayList<>();
        synchronized (heldResponses) {
            foregroundPage = pageTag;
            Iterator<HeldResponse> iterator = heldResponses.iterator();
            while (iterator.hasNext()) {
                HeldResponse held = iterator.next();
                // Example: with page A in front and a response for B held, onPageForeground(B)
                // runs it, and from then on A's responses are held instead.
                if (held.pageTag == pageTag) {
                    ready.add(held.delivery);
                    iterator.remove();
                }
            }
        }
        for (Runnable delivery : ready) {
            delivery.run();
        }
    }

    /**
     * Runs delivery now when pageTag is in front, or when no page has been reported yet; otherwise
     * holds it until onPageForeground(pageTag).
     */
    public void deliverForPage(Object pageTag, Runnable delivery) {
        synchronized (heldResponses) {
            // A response for the front page runs right away, on the caller's thread.
            if (foregroundPage != null && foregroundPage != pageTag) {
                heldResponses.add(new HeldResponse(pageTag, delivery));
                return;
            }
        }
        delivery.run();
    }

    /**
     * Cancelled requests have nothing left to deliver, so their held responses go too.
     */
    @Override
    public void cancelAll(Object tag) {
        synchronized (heldResponses) {
            Iterator<HeldResponse> iterator = heldResponses.iterator();
            while (iterator.hasNext()) {
                // Identity match, the same rule Volley uses when cancelling requests by tag.
                if (iterator.next().pageTag == tag) {
                    iterator.remove();
                }
            }
        }
        super.cancelAll(tag);
    }

    private static final class HeldResponse {
        final Object pageTag;
        final Runnable delivery;

        HeldResponse(Object pageTag, Runnable delivery) {
            this.pageTag = pageTag;
            this.delivery = delivery;
        }
    }
}
