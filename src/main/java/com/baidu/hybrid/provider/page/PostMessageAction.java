/*
 * Sends a page's message back as an activity result. The args JSON becomes the "_result" extra of
 * a new intent. PageManger.onResult gets the first chance to consume it; otherwise it becomes the
 * activity's RESULT_OK result. The callback is never called.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.utils.LifecycleChecker;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class PostMessageAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String assetId) {
        // A dead container or null args stops here with only a log, plus a toast in debug builds.
        if (container.checkLifecycle() == false) {
            Log.d("PostMessageAction", "context error");
            if (DcpsEnv.isDebug()) {
                Toast.makeText(container.getActivityContext(), "context error", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (args == null) {
            Log.d("PostMessageAction", "args is null");
            if (DcpsEnv.isDebug()) {
                Toast.makeText(container.getActivityContext(), "args is null", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Activity activity = container.getActivityContext();
        if(LifecycleChecker.checkLifecycle(activity)){
            Intent intent = new Intent();
            intent.putExtra("_result", args.toString());
            // setResult runs only when onResult returns false.
            if (!PageManger.getInstance().onResult(container.getActivityContext(), intent) ) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
