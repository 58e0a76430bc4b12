/*
 * A broadcast receiver that reacts to connectivity changes while file downloads or uploads are
 * running. On a connected network that is not Wi-Fi, it pauses all transfers and shows a dialog on
 * the top activity that either resumes or cancels them. When the connection is lost, it only shows
 * a toast. The last dialog it built is kept in alertDialog, so a repeated change replaces that
 * dialog instead of stacking a new one.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NetworkStateReciever extends BroadcastReceiver {
     CustomAlertDialog alertDialog;
     @Override
     public void onReceive(Context context, Intent intent) {
    	PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
     	 // Only connectivity broadcasts are handled; any other action does nothing.
     	 if(intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION){
	            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
	            if (activeNetwork != null  // connected to the internet
	                    && activeNetwork.isConnected()) {
	                // Any connected network whose type name is not exactly "WIFI", such as mobile
	                // data, is treated as metered.
	                if (!"WIFI".equals(activeNetwork.getTypeName())) {
	    				// The dialog appears only while a transfer is running in either direction;
	    				// otherwise the change is ignored.
	    				if(FileDownloadUtils.hasRunningTasks() || FileUploadUtils.hasRunningTasks()){
	                    //pause file task (wifi to mobile network warning)
	    				showMobileNetworkDialog();
	    				}
	                }
	            } else {
	                //no connection
	            	Activity activity = BaseFragActivity.getTopActivity();
	            	// Without a top activity there is no window for the toast.
	            	if(activity == null){
	            		return;
	            	}
	    			if(FileDownloadUtils.hasRunningTasks() || FileUploadUtils.hasRunningTasks()){
	    				Toast.makeText(BaseFragActivity.getTopActivity(), "文件传输中断",Toast.LENGTH_LONG).show();
	    			}
	            }
        } 
     }

	public void showMobileNetworkDialog() {
    	Activity activity = BaseFragActivity.getTopActivity();
    	if(activity == null){
    		return;
    	}
    	// The previous dialog is dismissed first so that only one prompt is on screen.
    	if(alertDialog != null && alertDialog.isShowing()){
    		alertDialog.dismiss();
    	}
		// pause file task
    	FileDownloadUtils.pauseAll();
 		FileUploadUtils.pauseAll();
 		// With setCancelable(false), the user must press a button: "continue" resumes every
 		// transfer and "cancel" cancels every transfer.
 		alertDialog = new CustomAlertDialog.Builder(BaseFragActivity.getTopActivity())
				.setTitle("网络提示 ")
				.setMessage("当前为移动网络数据，可能产生额外流量费用，您是否继续传输")
				.setPositiveButton("继续",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// resume file task
								FileDownloadUtils.resumeAll();
								FileUploadUtils.resumeAll();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								FileDownloadUtils.cancelAll();
								FileUploadUtils.cancelAll();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						}).setCancelable(false).create();
 		// If show fails, the error is printed and transfers stay paused with no prompt.
 		try{
 			alertDialog.show();
 		}catch(Exception e){
 			e.printStackTrace();
 		}
	}
}
