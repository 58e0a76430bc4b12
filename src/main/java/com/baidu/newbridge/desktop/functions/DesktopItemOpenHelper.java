/*
 * Routes taps on desktop items to the screen each one opens, and runs a server check before two of
 * them open. openItem handles items 37, 56 and 3773 itself and returns true when it takes over the
 * tap. For 37 and 56 it shows a wait dialog and runs an asynchronous check, whose callback goes to
 * onInterceptResult or onNormalClick; these open either a plugin through openPlugin or a native
 * page through openItemPage. openPlugin first tries a hybrid page from openPageForFeature and
 * otherwise starts the plugin container with a bundle built by PluginUtils. Every dialog and
 * activity start goes through the fragment given at construction.
 */
package com.baidu.newbridge.desktop.functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.activity.PluginContainerActivity;
import com.baidu.newbridge.desktop.model.BindPromAccountBean;
import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.desktop.model.OPSTATUS;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.home.HomeFragment;
import com.baidu.newbridge.logic.UnboxingLogic;
import com.baidu.newbridge.requests.GetAuthSiteRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleListActivity;
import com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.view.InvitationGuideActivity;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.view.AffCustomDialog;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DesktopItemOpenHelper {
    private BaseFragment fragment;
    /**
     * Last result of checkPromBinding. It is true only when the query succeeded with status
     * SUCCESS and reported the account as bound, and it is set false on request failure, on
     * missing data or on any other status.
     */
    private boolean promAccountBound;

    public DesktopItemOpenHelper(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns true when this helper has taken the tap, even though opening may happen later after
     * an asynchronous check, and false when the caller should handle the item itself. A null
     * entity returns false. Example: for id 56, once cache flag 1 is set, the code breaks out of
     * the switch and reaches the false return below.
     */
    public boolean openItem(DesktopItem entity, final OPSTATUS opStatus) {
        if (entity == null) {
            return false;
        }
        int itemId = (int) entity.getId();
        switch (itemId) {
            case 37:
            {
                // The tap is reported as handled at once. The item opens only if the binding query
                // later calls back; a bound account passes false, which leads to the normal open
                // path.
                checkPromBinding(isIntercepted -> onInterceptResult(entity, opStatus, isIntercepted));
                return true;
            }
            case 56:
            {
                // A successful site lookup sets flag 1, so later taps skip the request and fall
                // through to return false.
                if (UnboxingLogic.getInstance().isCached(1)) {
                    break;
                }
                checkAuthSite(isIntercepted -> onNormalClick(opStatus, entity, isIntercepted));
                return true;
            }
            case 3773:
                Intent intent = new Intent(fragment.requireContext(), FragmentShellActivity.class);
                intent.putExtra("target_fragment", BaseFragment.FragmentStytle.DESKTOP_FRAGMENT);

                // From API 28 on, starting an activity from a non-activity context without
                // NEW_TASK throws, so the flag is added there. From an activity it is left off, as
                // a start for a result with NEW_TASK reports a cancel at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !(fragment.requireContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The item id doubles as the request code that comes back in the fragment's result
                // callback.
                fragment.startActivityForResult(intent, 3773);
                return true;
            default:
                return false;
        }
        return false;
    }

    /**
     * A true flag means there is no bound promotion account, so the notice dialog is shown instead
     * of opening anything. Otherwise only NORMAL status opens: a positive plugin id goes to
     * openPlugin, else the item id goes to openItemPage. Any other status does nothing.
     */
    private void onInterceptResult(DesktopItem item, OPSTATUS opStatus, boolean isNotProm) {
        if (isNotProm) {
            showNotPromDialog(item);
            return;
        }
        switch (opStatus) {
            case NORMAL:
                if (item.getPluginId() > 0) {
                    openPlugin(item.getPluginId());
                } else {
                    openItemPage(item.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the site check. With NORMAL status it opens the item the same way as
     * onInterceptResult: a plugin when the plugin id is positive, otherwise a page. Any other
     * status does nothing.
     */
    private void onNormalClick(OPSTATUS opStatus, DesktopItem item, boolean isUnLogin) {
        switch (opStatus) {
            case NORMAL:
                if (item.getPluginId() > 0) {
                    openPlugin(item.getPluginId());
                } else {
                    openItemPage(item.getId());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows a wait dialog and queries the binding; the callback receives true when the account is
     * not bound. On a request failure, or a gateway result that is not a success, the callback
     * never runs, so the tap ends with only the dialog dismissed.
     */
    private void checkPromBinding(IExtraEntrance extraEntrance) {
        fragment.showDialog("请稍候");
        HomeApi.queryBindPromAccount(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The cast sits inside the try, so a payload of another type is caught and the
                    // dialog is still dismissed below.
                    UniApiResultGateway gateway = (UniApiResultGateway) data;
                    if (gateway != null && gateway.isSuccess()) {
                        if (gateway.getData() != null) {
                            if (("SUCCESS").equals(((BindPromAccountBean) gateway.getData()).getStatus())) {
                                // Example: status SUCCESS with hasNotBind false sets the field
                                // true, the callback receives false, and the item opens.
                                promAccountBound = !((BindPromAccountBean) gateway.getData()).hasNotBind();
                            } else {
                                promAccountBound = false;
                            }
                        } else {
                            promAccountBound = false;
                        }
                        if (extraEntrance != null) {
                            extraEntrance.onIntercept(!promAccountBound);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes even when parsing threw.
                fragment.dismissDialog();
            }

            @Override
            public void onFailed(String failedMsg) {
                promAccountBound = false;
                fragment.dismissDialog();
            }
        });
    }


    /**
     * Looks up authorized sites. The callback gets true only for a well-formed response with no
     * sites, and false for a null or unexpected response or for one or more sites.
     */
    private void checkAuthSite(IExtraEntrance extraEntrance) {
        fragment.showDialog("请稍候");
        new GetAuthSiteRequest().startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                // The dialog closes first on every path, including the early return below.
                fragment.dismissDialog();
                if (baseResponse == null || !(baseResponse instanceof GetAuthSiteRequest.GetAuthSiteResponse)) {
                    extraEntrance.onIntercept(false);
                    return;
                }
                GetAuthSiteRequest.GetAuthSiteResponse response = (GetAuthSiteRequest.GetAuthSiteResponse) baseResponse;
                if (response != null && response.data != null && response.data.sites != null && response.data.sites.length > 0) {
                    // Setting flag 1 lets openItem skip this request on later taps of item 56.
                    UnboxingLogic.getInstance().markCached(1);
                    extraEntrance.onIntercept(false);
                } else {
                    extraEntrance.onIntercept(true);
                }
            }
        });
    }


    /**
     * Only item 37 gets this notice; a null item or any other id returns without showing a dialog.
     */
    private void showNotPromDialog(DesktopItem item) {
        if (item == null || (int) item.getId() != 37) {
            return;
        }
        AffCustomDialog.MessageDialog dialog = new AffCustomDialog.MessageDialog(fragment.requireContext());
        dialog.setMsg("您好，您的账号不是推广账号，且您尚未绑定推广账号，请您进行设置，谢谢！");
        dialog.setSingleConfirmBtn();
        // The single button closes the dialog and then reports the click to the tracking helper.
        dialog.setConfirmBtn("确定", v -> dismissDialogOnClick(dialog, v));
        dialog.show();
    }

    /**
     * Carries the boolean outcome of an asynchronous check back to the code that decides whether
     * to open the item.
     */
    private interface IExtraEntrance {
        void onIntercept(boolean intercept);
    }


    private static void dismissDialogOnClick(AffCustomDialog.MessageDialog dialog, View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Plugin id 5 is tracked before opening. Ids listed in openPageForFeature open hybrid pages;
     * any other id starts the plugin container with the local plugin 100 asset and this id, and
     * PluginUtils stores that id's startup script while building the bundle. Exceptions are
     * printed and swallowed, so a failed start opens nothing.
     */
    public void openPlugin(long pluginId) {
        int id = (int) pluginId;
        try {
            if (id == 5) {
                TrackUtil.trackEvent("app_100801", "pv");
            }
            if (openPageForFeature(pluginId)) {
                return;
            }
            Intent intent = new Intent(fragment.getContext(), PluginContainerActivity.class);
            intent.putExtra("plugin_bundle", PluginUtils.buildPluginBundle(
                    "file:///android_asset/plugin/100/index.html", "100", pluginId, null, "", fragment.getContext()));
            // Unlike openItem, this adds NEW_TASK on API 28 and later whatever the context is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the id maps to a hybrid page and that page was requested. Ids 6, 9, 62 and
     * 63 pass a built component URL, with a token for 9; the rest pass a component and page name.
     * Any unlisted id returns false, so openPlugin falls back to the container.
     */
    private boolean openPageForFeature(long pluginId) {
        switch ((int) pluginId) {
            case 1:
                Pages.open(fragment.requireContext(), "fe-chuda", "groupMessage");
                return true;
            case 2:
                Pages.open(fragment.requireContext(), "fe-chuda", "peopleOriented");
                return true;
            case 5:
                Pages.open(fragment.requireContext(), "fe-analyze", "monitor");
                return true;
            case 6:
                Pages.open(fragment.requireContext(), BNJSUtil.buildComponentUrl("fe-analyze", "analysis", ""));
                return true;
            case 9:
                Pages.open(fragment.requireContext(), BNJSUtil.buildComponentUrlWithToken("fe-analyze", "staff", ""));
                return true;
            case 10:
                Pages.open(fragment.requireContext(), "fe-chuda", "companySearch");
                return true;
            case 11:
                Pages.open(fragment.requireContext(), "fe-analyze", "conversion");
                return true;
            case 12:
                Pages.open(fragment.requireContext(), "call-records", "contentPage");
                return true;
            case 62:
                Pages.open(fragment.requireContext(), BNJSUtil.buildComponentUrl("fe-analyze", "chatStats", ""));
                return true;
            case 63:
                Pages.open(fragment.requireContext(), BNJSUtil.buildComponentUrl("fe-analyze", "callStatistics", ""));
                return true;
            case 64:
                Pages.open(fragment.requireContext(), "fe-analyze", "chatMonitor");
                return true;
            case 65:
                Pages.open(fragment.requireContext(), "fe-analyze", "callMonitoring");
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Opens the native screen for an item id; ids not matched here do nothing. Id 35 only records
     * a tracking event and opens no screen. The activity starts for ids 38, 39, 40 and 58 add
     * NEW_TASK on API 28 and later.
     */
    public void openItemPage(long id) {
        try {
            if (id == 35L) {
                TrackUtil.trackEvent("app_10100", "workbench_dig");
            } else if (id == 38L) {

                Intent intent = new Intent(fragment.getActivity(), InvitationGuideActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fragment.startActivity(intent);
            } else if (id == 39L) {
                Intent intent = new Intent(fragment.getActivity(), FragmentShellActivity.class);
                intent.putExtra("target_fragment",
                        BaseFragment.FragmentStytle.SMART_CARD_PROMOTE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fragment.startActivity(intent);
                // Only when the host is a HomeFragment, half a second after the start, the tip key
                // for 39 is stored with itself as value and the desktop auth state is refreshed.
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PreferencesUtil.putString(DesktopItem.getShowTipPrefKey(39L),
                                    DesktopItem.getShowTipPrefKey(39L));
                            ((HomeFragment) fragment).refreshDesktopAuth();
                        }
                    }, 500L);
                }
            } else if (id == 40L) {
                Intent intent = new Intent(fragment.getActivity(), FragmentShellActivity.class);
                intent.putExtra("target_fragment",
                        BaseFragment.FragmentStytle.ARTICLE_SHARE_FRAGMENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fragment.startActivity(intent);
                TrackUtil.trackEvent("app_100601", "article_share_pv");
            } else if (id == 58L) {
                Intent intent = new Intent(fragment.getActivity(), ScheduleListActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fragment.startActivity(intent);

            } else if (id == 61L) {
                // The stored server key picks the target. nuomi opens the plugin container with
                // plugin id 8; aifanfan, an empty value or any other value opens the call-records
                // page.
                String key = PreferencesUtil.getString("pref_key_bnjs_server", "");
                switch (key) {
                    case "nuomi":
                        Intent intent = new Intent(fragment.getContext(), PluginContainerActivity.class);
                        intent.putExtra("plugin_bundle", PluginUtils.buildPluginBundle(
                                "file:///android_asset/plugin/100/index.html", "100", 8L, null, "", fragment.getContext()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Started from the fragment's context rather than from the fragment
                        // itself.
                        fragment.getContext().startActivity(intent);
                        break;
                    case "aifanfan":
                    default:
                        Pages.open(fragment.getContext(), "call-records", "callRecords");
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
