/*
 * Shows the list of saved accounts and lets the user switch between them or toggle a manage mode.
 * onCreate sets the layout, then init builds the list adapter and title-bar handlers. The right
 * title button flips manageMode, which updateManageMode pushes into the adapter as delete mode.
 * The list is reloaded from the adapter on every onResume, so it reflects changes made on other
 * screens.
 */
package com.baidu.newbridge.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.login.adapter.MultipleAccountListAdapter;
import com.baidu.newbridge.login.manger.MultipleLoginManager;
import com.baidu.newbridge.view.BGATitleBar;

/**
 * 多账号切换页
 */
public class MultipleAccountLoginActivity extends BaseFragActivity {

    private ListView listView;
    private BGATitleBar titleBar;
    MultipleAccountListAdapter adapter;

    /**
     * Starts false, so the page opens in plain switching mode with the right button reading "管理".
     */
    private boolean manageMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_multi_login);
        init();
    }

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the adapter built in initEvent already exists; reloading here
        // also picks up accounts changed while the page was hidden.
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        titleBar = findViewById( R.id.titlebar);
        listView.setVisibility( View.VISIBLE);
    }

    @Override
    public void initEvent() {
        // The adapter must be created here, before onResume calls initData, or refreshListData
        // would hit a null adapter.
        adapter = new MultipleAccountListAdapter(this);
        listView.setAdapter(adapter);
        titleBar.setDelegate(new BGATitleBar.Delegate(){
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightCtv() {
                // Each press toggles the mode; for example, two presses return to normal mode.
                manageMode = !manageMode;
                updateManageMode();
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
    }

    public void initData() {
        adapter.refreshListData();
    }


    /**
     * The label shows the action the next press will take: "完成" while managing and "管理" otherwise;
     * only entering manage mode is tracked.
     */
    public void updateManageMode(){
        adapter.setDeleteMode(manageMode);
        if(manageMode){
            titleBar.setRightText("完成");
            MultipleLoginManager.getInstance().trackAccountSwitch("app_account_switch_btn_manage");
        }else{
            titleBar.setRightText("管理");
        }
        // Needed so visible rows redraw in the new delete mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public Object getUiScreen() {
        return mainView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_multi_login;
    }
}
