/*
 * Opens a web page whose address comes from a server request, fetching that address on demand.
 * openCommuPage() launches the general web-view fragment with the cached URL. If no URL is cached,
 * it calls loadCommuUrl(true) instead, which shows a loading dialog and requests the model. On a
 * non-empty URL, loadCommuUrl stores the model and calls openCommuPage() again. The cached
 * huanXinModel is the state the two methods share; once set, every later open reuses it. The
 * context must be a BaseFragActivity, because the dialog is shown and hidden through that cast.
 */
package com.baidu.newbridge.mine.huanxin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.mine.huanxin.model.HuanXinModel;
import com.baidu.newbridge.mine.huanxin.request.HuanXinRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 环信H5化业务逻辑对象
 *
 */
public class HuanXinH5Manger {

    private Context context;
    private HuanXinRequest huanXinRequest;
    private HuanXinModel huanXinModel;

    public HuanXinH5Manger(Context context) {
        this.context = context;
        this.huanXinRequest = new HuanXinRequest();
    }

    /**
     * 打开环信界面
     */
    public void openCommuPage() {
        if (huanXinModel == null || TextUtils.isEmpty(huanXinModel.getCommuUrl())) {
            //网络请求的数据为空再进行一次数据获取
            loadCommuUrl(true);
        } else {
            Intent intent = new Intent(context, FragmentShellActivity.class);
            intent.putExtra("target_fragment",
                    BaseFragment.FragmentStytle.GENERAL_WEB_VIEW_PAGE);
            intent.putExtra("generalwebviewfragment_url", huanXinModel.getCommuUrl());
            intent.putExtra("generalwebviewfragment_title", "爱番番");
            intent.putExtra("generalwebviewfragment_type", 101);
            // From Android P on, starting an activity from a non-activity context requires this
            // flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 加载
     */
    private void loadCommuUrl(final boolean showLoading) {
        if (showLoading) {
            ((BaseFragActivity) context).showDialog(null);
        }
        huanXinRequest.requestHuanXin(new NetworkRequestCallBack<HuanXinModel>() {
            @Override
            public void onSuccess(HuanXinModel returnValue) {
                handleModel(returnValue);
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                if (showLoading) {
                    ((BaseFragActivity) context).dismissDialog();
                }
            }

            public void handleModel(HuanXinModel returnValue) {
                if (showLoading) {
                    ((BaseFragActivity) context).dismissDialog();
                }
                // A null model or an empty URL goes to the failure path, so the cache stays unset
                // and the next openCommuPage() requests again.
                if (returnValue == null || TextUtils.isEmpty(returnValue.getCommuUrl())) {
                    onFail(-1, "服务异常");
                    return;
                }
                huanXinModel = returnValue;
                // Reopening only when loading was requested stops a loop: with a URL now cached,
                // the second openCommuPage() launches the page instead of requesting again.
                if (showLoading) {
                    HuanXinH5Manger.this.openCommuPage();
                }
            }
        });
    }

}
