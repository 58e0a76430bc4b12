/*
 * Runs the inherited event logging, page tracking and cookie operations for a peer that reaches it
 * over the "comp.statistics" action channel. ObjectParser.readValue decodes each incoming call,
 * doMinorRequest dispatches it by action code to the matching inherited method, and writeValue
 * encodes the result. Argument errors raised as IllegalArgumentException are printed and answered
 * with null. Other exceptions, such as a ClassCastException from a mistyped argument, are not
 * caught there. Only the cookie readers, codes 16 and 17, send a value back.
 */
package com.baidu.hybrid.servicebridge.service.statistics;

import android.content.Context;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.service.CompStatisticsService;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

public class CompMajorStatisticsService extends ServiceManager.MyStatisticsService implements
        CompStatisticsService {
    public static final String TAG = "CompMajorStatisticsService";
    private final BasicActionService transferService;
    private final String serviceName = "comp.statistics";

    public CompMajorStatisticsService(Context context, String statisticsId, BasicParamsCreator paramsCreator) {
        super(context, statisticsId, paramsCreator);
        transferService = new BasicActionService(this, serviceName) {
            @Override
            public byte[] callWithToken(String token, int actionCode, byte[] param) {
                // Only IllegalArgumentException is caught, so a wrong argument count or an
                // unsupported param form produces a null reply.
                try {
                    Object oparams = ObjectParser.readValue(param);
                    Object ret = CompMajorStatisticsService.this.doMinorRequest(actionCode, oparams);
                    return ObjectParser.writeValue(ret);

                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }

                return null;
            }
        };
    }

    @Override
    protected String uploadUrl() {
        // Log uploads go to the shared statistics domain plus this fixed path.
        return ServiceManager.instance().statisticsDomain() + "/lbslogger/nuo/log";
    }

    private Object doMinorRequest(int actionCode, Object params) throws IllegalArgumentException {
        Log.d(TAG, "doMinorRequest actionCode " + actionCode + " param " + params);
        // The bridge's base context is passed to the page and cookie actions; the event actions do
        // not use it.
        Context context = ServiceBridge.getInstance().getBaseContext();

        switch (actionCode) {
            // checkArgs is given the expected count, an action label and the types, and its
            // returned array is cast in the same order; codes 0, 1, 3 and 4 all take three Strings
            // and a Map.
            case 0: {
                Class<?>[] types = {
                        String.class, String.class, String.class, Map.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_EVENT", types);

                onEvent((String) params2[0], (String) params2[1], (String) params2[2], (Map<String, Object>) params2[3]);
                break;
            }
            // Same shape as code 0 but routed to onEventSync.
            case 1: {
                Class<?>[] types = {
                        String.class, String.class, String.class, Map.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_EVENT_SYNC", types);

                onEventSync((String) params2[0], (String) params2[1], (String) params2[2], (Map<String, Object>) params2[3]);
                break;
            }
            // Codes 3 and 4 are the NA-log pair, plain and sync.
            case 3: {
                Class<?>[] types = {
                        String.class, String.class, String.class, Map.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_EVENT_NA_LOG", types);

                onEventNALog((String) params2[0], (String) params2[1], (String) params2[2], (Map<String, Object>) params2[3]);
                break;
            }

            case 4: {
                Class<?>[] types = {
                        String.class, String.class, String.class, Map.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_EVENT_NA_LOG_SYNC", types);

                onEventNALogSync((String) params2[0], (String) params2[1], (String) params2[2], (Map<String, Object>) params2[3]);
                break;
            }

            // Codes 5 and 6 take a Long in third place instead of a String.
            case 5: {
                Class<?>[] types = {
                        String.class, String.class, Long.class, Map.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_EVENT_ELAPSE", types);

                onEventElapse((String) params2[0], (String) params2[1], (Long) params2[2], (Map<String, Object>) params2[3]);
                break;
            }

            case 6: {
                Class<?>[] types = {
                        String.class, String.class, Long.class, Map.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_EVENT_ELAPSE_NA_LOG", types);

                onEventElapseNALog((String) params2[0], (String) params2[1], (Long) params2[2], (Map<String, Object>) params2[3]);
                break;
            }

            case 7: {
                // Only an Object[] is acted on; any other param falls through to break and returns
                // null without error.
                if (Object[].class.isInstance(params)) {
                    Object[] params2 = (Object[]) params;
                    if (params2 == null || params2.length < 1) {
                        return null;
                    }

                    // One element is a single String, and four are a Component plus three Strings;
                    // lengths 2, 3 or above 4 are ignored silently.
                    if (params2.length == 1) {
                        onPageStart(context, (String) params2[0]);

                    } else if (params2.length == 4) {
                        onPageStart(context, (Component) params2[0],
                                (String) params2[1], (String) params2[2],
                                (String) params2[3]);
                    }
                }
                break;
            }

            case 8: {
                // Mirrors code 7 for onPageStop, with the same one- and four-element forms.
                if (Object[].class.isInstance(params)) {
                    Object[] params2 = (Object[]) params;
                    if (params2 == null || params2.length < 1) {
                        return null;
                    }

                    if (params2.length == 1) {
                        onPageStop(context, (String) params2[0]);

                    } else if (params2.length == 4) {
                        onPageStop(context, (Component) params2[0],
                                (String) params2[1], (String) params2[2],
                                (String) params2[3]);
                    }
                }
                break;
            }

            case 108: {
                if (Object[].class.isInstance(params)) {
                    Object[] params2 = (Object[]) params;
                    // Two elements are a String and a Long. Seven are Component, String, String,
                    // Map, Long, String and String. Lengths 3 to 6 or above 7 do nothing.
                    if (params2 == null || params2.length < 2) {
                        return null;
                    }

                    if (params2.length == 2) {
                        onPageDrop(context, (String) params2[0],
                                (Long) params2[1]);
                    } else if (params2.length == 7) {
                        onPageDrop(context, (Component) params2[0],
                                (String) params2[1], (String) params2[2],
                                (Map<String, Object>) params2[3],
                                (Long) params2[4],
                                (String) params2[5],
                                (String) params2[6]);
                    }
                }
                break;
            }

            case 9: {
                // Five arguments: a MalformedType first and a Throwable fourth.
                Class<?>[] types = {
                        MalformedType.class, String.class, String.class, Throwable.class,
                        Map.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_MALFORMED_LOG", types);

                onMalformedLog((MalformedType) params2[0], (String) params2[1],
                        (String) params2[2], (Throwable) params2[3],
                        (Map<String, Object>) params2[4]);
                break;
            }

            case 10: {
                // Codes 10 and 2 take no arguments; params is ignored.
                flush();
                break;
            }

            case 2: {
                localFlushSync();
                break;
            }

            case 11: {
                if (Object[].class.isInstance(params)) {
                    Object[] params2 = (Object[]) params;
                    // Lengths 4, 5 and 6 select three onCtagCookie overloads, and anything else
                    // throws, which callWithToken turns into a null reply.
                    if (params2 == null || (params2.length != 5 && params2.length != 4 && params2.length != 6)) {
                        throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE params count is wrong!");
                    }

                    if (params2.length == 4) {
                        onCtagCookie(context, (String) params2[0],
                                (String) params2[1], (String) params2[2],
                                (String) params2[3]);
                    } else if (params2.length == 5) {
                        // In the five-element form the Integer is fourth; in the six-element form
                        // it is last.
                        onCtagCookie(context, (String) params2[0],
                                (String) params2[1], (String) params2[2],
                                (Integer) params2[3], (String) params2[4]);

                    } else if (params2.length == 6) {
                        onCtagCookie(context, (String) params2[0],
                                (String) params2[1], (String) params2[2],
                                (String) params2[3], (String) params2[4],
                                (Integer) params2[5]);
                    }

                } else {
                    throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE request param is not support!");
                }
                break;
            }

            case 12: {
                if (Object[].class.isInstance(params)) {
                    Object[] params2 = (Object[]) params;
                    // Code 12 accepts an array of one or two Strings, or a bare String; any other
                    // form throws.
                    if (params2 == null || (params2.length != 1 && params2.length != 2)) {
                        throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE params count is wrong!");
                    }

                    if (params2.length == 1) {
                        onCtagBase64Cookie(context, (String) params2[0]);
                    } else {
                        onCtagBase64Cookie(context, (String) params2[0], (String) params2[1]);
                    }

                } else if (String.class.isInstance(params)) {
                    onCtagBase64Cookie(context, (String) params);

                } else {
                    throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE params count is wrong!");
                }
                break;
            }

            case 13: {
                // Codes 13 and 14 take no arguments.
                removeCtagCookie(context);
                break;
            }

            case 14: {
                removeCopidCookie(context);
                break;
            }

            case 15: {
                Class<?>[] types = {
                        String.class
                };

                // Exactly one String is expected, as for code 17.
                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_REMOVE_ENTRY_COOKIE", types);

                removeEntryCookie(context, (String) params2[0]);
                break;
            }

            case 16: {
                // Codes 16 and 17 are the only actions whose result is returned and encoded for
                // the peer.
                return getCtagCookie(context);
            }

            case 17: {
                Class<?>[] types = {
                        String.class
                };

                Object[] params2 = Constants.checkArgs(params, types.length,
                        "ACTION_CODE_GET_ENTRY_COOKIE", types);

                return getEntryCookie(context, (String) params2[0]);
            }
        }


        // Unknown codes and every action that only has side effects reply null.
        return null;
    }

    public BasicActionService getTransferService() {
        return transferService;
    }
}
