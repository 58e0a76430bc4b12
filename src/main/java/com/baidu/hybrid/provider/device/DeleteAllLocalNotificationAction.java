/*
 * Cancels every scheduled notification alarm stored for one domain, then deletes that domain's
 * record. The domain is the input's "domainName" or, when that is empty or absent, the component's
 * ID. The "alarmsSet" preferences keep one JSON string per notification under that domain. Each
 * string is rebuilt into the same broadcast intent, and the existing PendingIntent is looked up
 * and cancelled.
 */
package com.baidu.hybrid.provider.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.servicebridge.shared.SharedPreferenceManager;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAllLocalNotificationAction extends BaseAction{

	@Override
	public boolean needStatRunloop() {
		return false;
	}

	@Override
	public NativeResponse doActionSync(HybridContainer context, JSONObject input, Component component, String action) {
		String domainName;
		if(TextUtils.isEmpty(input.optString("domainName"))){
			domainName = component.getID();
		}else {
			domainName = input.optString("domainName");
		}
		 AlarmManager alm = (AlarmManager) DcpsEnv.getContext().getSystemService(Context.ALARM_SERVICE);
		 SharedPreferences alarmsSet = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(),"alarmsSet",0);
		 // When the domain has no stored set, nothing is cancelled or removed, and the call still
		 // reports success.
		 HashSet<String> alarms = (HashSet<String>) alarmsSet.getStringSet(domainName, null);
		 if(alarms!=null){
				try {
					Intent intent = new Intent("baidu.intent.action.ALARM_NOTIFICATION_RECEIVE");
					PendingIntent pi = null ;
					Iterator it = alarms.iterator();
					while(it.hasNext()){
						JSONObject noti = new JSONObject((String)it.next());
						int fireDate = (int)noti.optLong("fireDate");
						// Extras are ignored when PendingIntents are matched, so a match rests on
						// the action and the request code alone.
						intent.putExtra("msg", noti.toString());
						// FLAG_NO_CREATE returns null instead of creating a new PendingIntent, so
						// alarms that are already gone are skipped.
						pi = PendingIntent.getBroadcast(DcpsEnv.getContext(), fireDate, intent,PendingIntent.FLAG_NO_CREATE);
						if(pi != null){
							alm.cancel(pi);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					NativeResponse.fail();
				}
				// This runs once the loop ends or a parse error stops it, and commit writes the
				// removal before returning.
				alarmsSet.edit().remove(domainName).commit();
		 }
		return NativeResponse.success();
	}

}
