/*
 * Hosts a plugin web fragment built from the "plugin_bundle" intent extra and acts as the native
 * end of its messages. Each fragment message reaches handlePluginMessage, which dispatches on its
 * packageId to an auth-flag lookup, screen launches, news-list cache reads and writes, page
 * tracking, a nested plugin page, or a logout. Between onCreate and onDestroy the activity is
 * registered on the default EventBus for web-view finish, title-bar menu and JS cache events.
 * Activity results and key presses go to the fragment when it exists. On destroy the plugin
 * manager is released only when no activity with this class's simple name is still found.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.container.web.PluginWebView;
import com.baidu.cid.plugin.sdk.platform.event.PluginNATitlebarEvent;
import com.baidu.cid.plugin.sdk.platform.module.INaServiceCallback;
import com.baidu.cid.plugin.sdk.platform.module.JSInterfaceEvent;
import com.baidu.cid.plugin.sdk.platform.ui.PluginExternalFragmentCrm;
import com.baidu.cid.plugin.sdk.platform.ui.PluginFragmentGeneratorCrm;
import com.baidu.topsaler.customui.formmanager.manager.JsonConverter;
import com.baidu.newbridge.R;
import com.baidu.newbridge.db.DBQueryCallBack;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.model.IndustryCacheCallbackModel;
import com.baidu.newbridge.home.model.MsgIndustryH5Model;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.LogoutUtils;
import com.baidu.newbridge.utils.NewsListSaveUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailModel;
import com.baidu.newbridge.workbench.communicationmonitor.view.CommunicationMonitorDetailActivity;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginContainerActivity extends BaseFragActivity {
    /**
     * Set in onCreate only when the intent carries a plugin bundle and null otherwise, so
     * onActivityResult and onKeyDown check it before delegating.
     */
    private PluginExternalFragmentCrm pluginFragment;

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plugin_container;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the fragment is added so the @Subscribe methods below can receive
        // events from it; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getIntent() == null) {
            finish();
        }

        Log.d("Bridge", "--onCreate---getActivity()=" + this);
        // Without this extra no fragment is added and the container stays empty.
        Bundle pluginBundle = getIntent().getBundleExtra("plugin_bundle");
        if (pluginBundle != null) {
            // The lambda sends every fragment message into handlePluginMessage and casts the
            // callback to INaServiceCallback so branches can reply to the page.
            pluginFragment = PluginFragmentGeneratorCrm
                    .create(pluginBundle, (message, callback) -> handlePluginMessage(message, (INaServiceCallback) callback));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.plugin_fragment, pluginFragment).commit();
        }
    }

    /**
     * The message must be an org.json JSONObject; any other type throws ClassCastException, which
     * the outer catch prints, as it does for every parse or number error in the branches, so a bad
     * message gets no reply. A missing packageId reads as 0 through optInt and so takes the auth
     * branch.
     */
    private void handlePluginMessage(Object message, INaServiceCallback callback) {
        try {
            JSONObject messageObj = (JSONObject) message;
            if (messageObj == null) return;

            int packageId = messageObj.optInt("packageId");
            switch (packageId) {
                case 0:
                    handleAcsAuth(messageObj, callback);
                    break;
                case 1:
                    // Case 1 re-parses the full message text with fastjson and opens the
                    // touch-send landing fragment in FragmentShellActivity with that model.
                    MsgIndustryH5Model msgIndustry = JSON.parseObject(message.toString(),
                            MsgIndustryH5Model.class);
                    Intent intent = new Intent(this, FragmentShellActivity.class);
                    intent.putExtra("target_fragment",
                            BaseFragment.FragmentStytle.TOUCH_SEND_LANDING_FRAGMENT);
                    intent.putExtra("articalModelHome", msgIndustry);
                    startActivity(intent);
                    break;
                case 5:
                    // The anonymous TypeToken subclass keeps the concrete type that
                    // JsonConverter.fromJson needs.
                    Type type = new TypeToken<CommunicationMonitorDetailModel>() {
                    }.getType();
                    CommunicationMonitorDetailModel communicationMonitor = (CommunicationMonitorDetailModel) JsonConverter.fromJson(message.toString(), type);
                    Intent intent1 = new Intent(this, CommunicationMonitorDetailActivity.class);
                    intent1.putExtra("communicationMonitorDetailModel", communicationMonitor);
                    startActivity(intent1);
                    break;
                case 7:
                    MsgIndustryH5Model msgModel = JSON.parseObject(message.toString(), MsgIndustryH5Model.class);
                    // funcType 1 opens the industry detail page and 2 runs a cache operation; any
                    // other value does nothing.
                    if (msgModel != null) {
                        int funcType = msgModel.getFuncType();
                        switch (funcType) {
                            case 1:
                                openIndustryDetail(msgModel);
                                break;
                            case 2:
                                handleCacheRequest(msgModel, callback);
                                break;
                        }
                    }
                    break;
                case 161:
                    String nativeTitle = messageObj.optString("title");
                    String webUrl = messageObj.optString("url");
                    boolean isDev = messageObj.optBoolean("dev");
                    if (messageObj.optInt("titleStatus") == 1) {
                        nativeTitle = null;
                    }
                    Intent newPageIntent = new Intent(this, PluginContainerActivity.class);
                    newPageIntent.putExtra("plugin_bundle", PluginUtils.buildPluginBundle(
                            "file:///android_asset/plugin/100/index.html#" + webUrl, "newPage", 9999L,
                            nativeTitle,
                            null, context));
                    // Started for result so its result returns through onActivityResult, which
                    // hands it on to this activity's fragment.
                    startActivityForResult(newPageIntent, 8701);
                    break;
                case 168:
                    String encodePageId = null;
                    // pageId is URL-encoded as UTF-8, so "a b" becomes "a+b"; if encoding throws,
                    // the id stays null and tracking still runs.
                    try {
                        encodePageId = URLEncoder.encode(messageObj.optString("pageId"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String eventKey = messageObj.optString("eventKey");
                    String env = messageObj.optString("env");
                    TrackUtil.trackWithContext(this, encodePageId, eventKey, env, messageObj.optString("self"));
                    break;
                case 170:
                    String encodePageId170 = null;
                    try {
                        encodePageId170 = URLEncoder.encode(messageObj.optString("pageId"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String eventKey170 = messageObj.optString("eventKey");
                    String env170 = messageObj.optString("env");
                    // Unlike case 168, the environment passed here is the constant "NATIVE" rather
                    // than the message's env field.
                    TrackUtil.trackWithContext(this, encodePageId170, eventKey170, "NATIVE", messageObj.optString("self"));
                    // StatUtil gets the raw pageId, not the encoded one used for tracking.
                    final String pageId = messageObj.optString("pageId");
                    // Bound to the main looper so onPageEnd runs on the main thread whatever
                    // thread delivered the message; each case 170 message builds its own handler
                    // and schedules its own end.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            StatUtil.onPageEnd(PluginContainerActivity.this, pageId);
                        }
                    };
                    int delayTime = 700;
                    StatUtil.onPageStart(this, pageId);
                    // StatUtil.onPageEnd runs on the main thread 700 ms after onPageStart for the same
                    // page id.
                    handler.sendEmptyMessageDelayed(1, delayTime);
                    break;
                case 171:
                    // After the kick-out, control falls through to the default break.
                    LogoutUtils.kickOutFromTopActivity();
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replies only when funcId is 1001 and acsKeys is a non-empty array; otherwise the callback is
     * never invoked. Each array entry is copied as a string, so ["k1","k2"] becomes a two-element
     * key array. The reply is a JSONObject whose "acsAuth" holds the fastjson text of the flags
     * AcsAuthHelper returns.
     */
    private void handleAcsAuth(JSONObject messageObj, INaServiceCallback callback) {
        try {
            if (messageObj.optInt("funcId") == 1001) {
                JSONArray jsonArray = messageObj.optJSONArray("acsKeys");
                if (jsonArray != null && jsonArray.length() > 0) {
                    String[] acsKey = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        acsKey[i] = jsonArray.optString(i);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("acsAuth", JSON.toJSONString(AcsAuthHelper.getAuthFlags(acsKey)));
                    callback.invoke(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 100 reads cached news and replies, 101 saves and sends no reply, and other types are
     * ignored. The model's string fields are parsed to numbers here, so a non-numeric value throws
     * NumberFormatException, which handlePluginMessage catches.
     */
    private void handleCacheRequest(MsgIndustryH5Model msgModel, INaServiceCallback callback) {
        int cacheOPType = msgModel.getCacheOPType();
        switch (cacheOPType) {
            case 100:
                // 缓存数据读取
                NewsListSaveUtils.getInstance().queryNewsList(this, Long.valueOf(msgModel.getStartTime()),
                        Long.valueOf(msgModel.getBatchTime()), Integer.parseInt(msgModel.getPageSize()), new DBQueryCallBack() {
                            @Override
                            public void onQueryResult(String feeds, long initCacheTime) {
                                // The reply carries the feeds text and the cache time as a decimal
                                // string.
                                IndustryCacheCallbackModel cacheCallbackModel = new IndustryCacheCallbackModel();
                                cacheCallbackModel.feeds = feeds;
                                cacheCallbackModel.startTime = String.valueOf(initCacheTime);
                                if (callback != null)
                                    callback.invoke(cacheCallbackModel);
                            }
                        });
                break;
            case 101:
                // 缓存数据保存
                NewsListSaveUtils.getInstance().saveNewsList(this, Long.parseLong(msgModel.getBatchTime()),
                        msgModel.getFeeds());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the industry detail H5 fragment and passes the whole message model under
     * "articalModelHome".
     */
    private void openIndustryDetail(MsgIndustryH5Model data) {
        Intent intent = new Intent(this, FragmentShellActivity.class);
        intent.putExtra("target_fragment",
                BaseFragment.FragmentStytle.INDUSTRY_DETIAL_H5);
        intent.putExtra("articalModelHome", data);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The release runs after super.onDestroy, so it depends on whether the lookup still finds
        // an activity with this simple name at that point.
        if (BaseFragActivity.getActivityByClassName(this.getClass().getSimpleName()) == null) {
            PluginManager.getInstance().release();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PluginWebView.WebViewFinishEvent event) {
        finish();
    }

    /*原生导航条菜单事件*/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventPlugin(PluginNATitlebarEvent event) {
        if (event != null) {
            // Only route id 19316 opens the name-card edit fragment; other route ids are ignored.
            if (event.routeId == 19316) {
                Intent intent = new Intent(this, FragmentShellActivity.class);
                intent.putExtra("target_fragment",
                        BaseFragment.FragmentStytle.MSG_NAME_CARD_EDIT);
                startActivity(intent);
            }
        }
    }

    // 缓存事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventPluginCache(final JSInterfaceEvent jsEvent) {
        // Handles the same 100 read and 101 save operations as handleCacheRequest, but takes its
        // fields from the event. The read passes initCacheTimeRead as the second time and answers
        // through the event's listener, not an INaServiceCallback.
        if (jsEvent != null) {
            switch (jsEvent.type) {
                case 100:
                    // 缓存数据读取
                    NewsListSaveUtils.getInstance().queryNewsList(this,
                            Long.valueOf(jsEvent.startTimeRead), Long.valueOf(jsEvent.initCacheTimeRead),
                            Integer.parseInt(jsEvent.pageSizeRead), new DBQueryCallBack() {
                                @Override
                                public void onQueryResult(String feeds, long initCacheTime) {
                                    // A read event with no listener still runs the query, but its
                                    // result is dropped.
                                    if (jsEvent.listener != null) {
                                        jsEvent.listener.onFeedsGet(feeds, String.valueOf(initCacheTime));
                                    }
                                }
                            });
                    break;
                case 101:
                    // 缓存数据保存
                    NewsListSaveUtils.getInstance().saveNewsList(this, Long.parseLong(jsEvent.initCacheTimeSave), jsEvent.dataSave);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 页面事件回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results such as those of the nested page started with request code 8701.
        if (pluginFragment != null) {
            pluginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a fragment exists, its return value replaces the default key handling entirely, so
        // super.onKeyDown is not called for back or any other key.
        if (pluginFragment != null)
            return pluginFragment.onKeyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }
}
