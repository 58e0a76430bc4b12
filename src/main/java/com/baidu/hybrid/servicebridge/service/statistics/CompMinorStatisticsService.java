/*
 * Forwards statistics events, page lifecycle notices, flushes and cookie operations from a
 * non-main process to a remote handler through a BasicActionService named "comp.statistics". Each
 * public method maps to a fixed integer action code and passes its arguments, usually packed into
 * an Object array, to either callRemoteWAsync or callRemoteW. Only callRemoteW results are read,
 * by the two cookie getters. Event-style methods first stamp the caller's process name into the
 * extension map under "process", while page and cookie methods send no process name. The embedded
 * service rejects incoming token calls, so this object only sends.
 */
package com.baidu.hybrid.servicebridge.service.statistics;

import android.content.Context;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.service.CompStatisticsService;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.tuan.core.statisticsservice.MalformedType;

import java.util.HashMap;
import java.util.Map;

/**
 * minor进程统计服务
 */

public class CompMinorStatisticsService implements CompStatisticsService {
    public static final String TAG = "CompMinorStatisticsService";

    private final String serviceName = "comp.statistics";
    /**
     * Incoming calls with a token are not handled here: any such call throws IllegalAccessError,
     * so this instance only sends actions.
     */
    private final BasicActionService transferService = new BasicActionService(this, serviceName) {
        @Override
        public byte[] callWithToken(String action, int token, byte[] params) {
            throw new IllegalAccessError();
        }
    };

    /**
     * Stays empty when ServiceBridge has no instance at construction time, in which case events
     * carry "process" mapped to an empty string.
     */
    private String processName = "";

    public CompMinorStatisticsService() {
        if (ServiceBridge.getInstance() != null) {
            processName = ServiceBridge.getInstance().getProcessName();
        }
    }
    /**
     * The caller's map is modified in place by adding the "process" key. A null map is replaced
     * with a new HashMap so the key can still be sent.
     */
    @Override
    public void onEvent(String category, String eventType, String eventLabel, Map<String, Object> eventExt) {
        if (eventExt == null) {
            eventExt = new HashMap<String, Object>();
        }
        eventExt.put("process",processName);
        // Action 0; the receiver gets a four-element array whose last element is the extension
        // map.
        transferService.callRemoteWAsync(0, new Object[]{category, eventType, eventLabel, eventExt});
    }

    public void onEventSync(String category, String eventType, String eventLabel, Map<String, Object> eventExt) {
        if(eventExt == null) {
            eventExt = new HashMap<String, Object>();
        }
        eventExt.put("process",processName);
        // Action 1, the callRemoteW counterpart of onEvent's action 0, with the same four-element
        // payload.
        transferService.callRemoteW(1, new Object[]{category, eventType, eventLabel, eventExt} );
    }

    public void localFlushSync(){
        // Action 2 carries no arguments at all.
        transferService.callRemoteW(2);
    }

    @Override
    public void onEventNALog(String category, String eventType, String eventLabel, Map<String, Object> eventExt) {
        if (eventExt == null) {
            eventExt = new HashMap<String, Object>();
        }
        eventExt.put("process",processName);
        transferService.callRemoteWAsync(3, new Object[]{category, eventType, eventLabel, eventExt});
    }

    public void onEventNALogSync(String category, String eventType, String eventLabel, Map<String, Object> eventExt) {
        if (eventExt == null) {
            eventExt = new HashMap<String, Object>();
        }
        eventExt.put("process",processName);
        transferService.callRemoteW(4, new Object[]{category, eventType, eventLabel, eventExt});
    }

    public void onEventElapse(String category, String eventType, long duration, Map<String, Object> eventExt) {
        if (eventExt == null) {
            eventExt = new HashMap<String, Object>();
        }
        eventExt.put("process",processName);
        // The long duration is boxed to Long in the array, so index 2 arrives as a Long rather
        // than a String label.
        transferService.callRemoteWAsync(5, new Object[]{category, eventType, duration, eventExt});
    }

    @Override
    public void onEventElapseNALog(String category, String eventType, long duration, Map<String, Object> eventExt) {
        if (eventExt == null) {
            eventExt = new HashMap<String, Object>();
        }
        eventExt.put("process",processName);
        transferService.callRemoteWAsync(6, new Object[]{category, eventType, duration, eventExt});
    }

    public void onPageStart(Context activity, String viewName) {
        // Both onPageStart overloads send code 7, one as a bare String and one as a four-element
        // array. The Context is never sent.
        transferService.callRemoteWAsync(7,viewName);
    }

    @Override
    public void onPageStart(Context activity, Component component, String viewName, String invokeUrl, String fromPage) {
        transferService.callRemoteWAsync(7, new Object[] { component, viewName, invokeUrl, fromPage });
    }

    public void onPageDrop(Context activity, String viewName, long eventId) {
        // Sends two varargs values, viewName and a boxed Long, under code 108, which the
        // seven-element overload below also uses.
        transferService.callRemoteWAsync(108, viewName, eventId);
    }

    @Override
    public void onPageDrop(Context activity, Component component, String viewName, String invokeUrl, Map<String, Object> eventExt, long eventId, String uniqueId, String fromPage) {
        // Unlike the event methods, eventExt is passed through without a "process" entry and may
        // be null.
        transferService.callRemoteWAsync(108, new Object[] { component, viewName, invokeUrl, eventExt, eventId, uniqueId, fromPage });
    }

    public void onPageStop(Context activity, String viewName) {
        transferService.callRemoteWAsync(8, viewName);
    }

    @Override
    public void onPageStop(Context activity, Component component, String viewName, String invokeUrl, String fromPage) {
        transferService.callRemoteWAsync(8, new Object[] { component, viewName, invokeUrl, fromPage });
    }

    @Override
    public void onMalformedLog(MalformedType type, String category, String name, Throwable throwable, Map<String, Object> eventExt) {
        if (eventExt == null) {
            eventExt = new HashMap<String, Object>();
        }
        eventExt.put("process",processName);
        // Action 9; the Throwable travels as one element of the payload array, next to the
        // MalformedType.
        transferService.callRemoteWAsync(9, new Object[] { type, category, name, throwable, eventExt });
    }

    public void flush() {
        transferService.callRemoteW(10);
    }

    public void onCtagCookie(final Context context, final String host, final String path, final String version,
                             int duration, final String domain) {
        // Code 11 is shared by three overloads with five, four and six elements. The duration sits
        // at index 3 here but at index 5 in the six-element form.
        transferService.callRemoteW(11, new Object[]{host, path, version, duration, domain});
    }

    public void onCtagCookie(final Context context, final String host, final String path, final String version,
                             final String domain) {
        transferService.callRemoteW(11, new Object[]{host, path, version, domain});
    }

    public void onCtagCookie(final Context context, final String host, final String path, final String version,
                             final String domain, final String deps, int duration) {
        transferService.callRemoteW(11, new Object[]{host, path, version, domain, deps, duration});
    }

    public void onCtagBase64Cookie(final Context context, final String host) {
        // Code 12 is sent either as a bare host String or as a two-element array with the path.
        transferService.callRemoteW(12, host);
    }

    public void onCtagBase64Cookie(final Context context, final String host, final String path) {
        transferService.callRemoteW(12, new Object[]{host, path});
    }

    public void removeCtagCookie(final Context context) {
        transferService.callRemoteW(13);
    }

    public void removeCopidCookie(final Context context) {
        transferService.callRemoteW(14);
    }

    public void removeEntryCookie(final Context context, final String idx) {
        transferService.callRemoteW(15, idx);
    }

    public String getCtagCookie(final Context context) {
        // Any non-String result, including null, yields null.
        Object ret = transferService.callRemoteW(16);
        if(String.class.isInstance(ret)) {
            return (String)ret;
        }
        return null;
    }

    public String getEntryCookie(final Context context, final String idx) {
        Object ret = transferService.callRemoteW(17, idx);
        if(String.class.isInstance(ret)) {
            return (String)ret;
        }
        return null;
    }

    /**
     * Exposed so CompStatisticsServiceGetter can hand this transfer service out as the
     * ActionService for a non-main process.
     */
    public BasicActionService getTransferService() {
        return transferService;
    }
}
