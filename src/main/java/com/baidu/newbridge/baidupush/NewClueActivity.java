/*
 * Routes a clue push without showing a screen. It reads customContentString from its intent and
 * dispatches by msgType to a BasePush adapter from a static map. It then records an analytics
 * event with the type and finishes. Only the new-potential type is registered, so other types only
 * produce the event.
 */
package com.baidu.newbridge.baidupush;

import android.content.Context;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.baidupush.adapter.PotentialPushAdapter;
import com.baidu.newbridge.baidupush.base.BasePush;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewClueActivity extends BaseFragActivity {
    /**
     * Filled once in the static block and keyed by MsgType id.
     */
    private static HashMap<Integer, BasePush> pushAdapters = new HashMap<>();

    static {
        pushAdapters.put(MsgType.BLKMessageType_NewPotential.getId(),new PotentialPushAdapter());
    }

    @Override
    public int getLayoutId() {
        return 2131492968;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
        LogUtil.d("", "-------NewClueActivity--------");
        if (getIntent() == null) {
            finish();
            return;
        }
        // Expected to be JSON whose custom_content object holds msgType, msgId and extData.
        String customContentString = getIntent().getStringExtra("customContentString");
        handleCluePush(this,customContentString);
        // finish runs right after dispatch, so an adapter must start any follow-up screen itself.
        finish();
    }

    @Override
    protected void initEvent() {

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

    /**
     * custom_content is read with getJSONObject, so a missing object or bad JSON throws and is
     * caught. msgType then stays -1 and msgId 0, and the analytics event is still sent with -1.
     */
    private void handleCluePush(Context context,String customString) {
        int msgType = -1;
        long msgId = 0;
        JSONObject extData = null;
        try {
            JSONObject jsonObject = new JSONObject(customString);
            JSONObject customJson = jsonObject.getJSONObject("custom_content");
            msgType = customJson.optInt("msgType",-1);
            msgId = customJson.optLong("msgId");
            extData = customJson.optJSONObject("extData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BasePush pushAdapter = pushAdapters.get(msgType);
        if (pushAdapter != null) {
            pushAdapter.dispatchPush(context,msgType,msgId,extData);
        }
        JSONObject sensorsData = new JSONObject();
        try {
            // button_name carries the numeric message type, not a button label.
            sensorsData.put("button_name",msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_infocenter_push_messagetype", sensorsData);
    }
}
