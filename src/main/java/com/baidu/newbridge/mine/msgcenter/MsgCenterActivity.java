/*
 * Hosts a MsgCenterFragment in the base fragment layout. The page type and message state extras
 * from the launching intent are copied into the fragment's arguments. On back, a page opened from
 * a push notification starts MainTabActivity when no instance of it can be found.
 */
package com.baidu.newbridge.mine.msgcenter;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;

public class MsgCenterActivity extends BaseFragActivity {
    @Override
    protected void init() {
        MsgCenterFragment fragment = new MsgCenterFragment();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes -1, and both keys are always put in the bundle. When there
            // is no intent, the fragment gets no arguments at all.
            int pageType = intent.getIntExtra("INTENT_PAGE_TYPE", -1);
            int msgState = intent.getIntExtra("INTENT_MSG_STATE", -1);
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_PAGE_TYPE", pageType);
            bundle.putInt("INTENT_MSG_STATE", msgState);
            fragment.setArguments(bundle);
        }
        // The fragment goes into fragment_container, which must exist in the layout returned by
        // getLayoutId.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_frag;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The main page is started after super.onBackPressed() has run.
        super.onBackPressed();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false, so only intents that set INTENT_NOTICE_PUSH to true reach the
            // MainTabActivity check.
            boolean isFromPushIntent = intent.getBooleanExtra("INTENT_NOTICE_PUSH", false);
            if (isFromPushIntent) {
                //推送进来
                if(getActivityByClassName(MainTabActivity.class.getSimpleName()) == null){
                    //关闭应用了 返回主应用
                    Intent intent1 = new Intent(this, MainTabActivity.class);
                    startActivity(intent1);
                }

            }
        }
    }
}
