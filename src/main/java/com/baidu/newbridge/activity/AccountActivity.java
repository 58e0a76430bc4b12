/*
 * Lists the accounts returned by GetAllAcountRequest in a ListView and opens AcountDetailActivity
 * when a row is tapped. The base class's onCreate calls prepareContentView, which sets up the
 * adapter and runs the first update. onResume also calls update, so coming back to the screen
 * fetches the list again and sets the click listener again.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.account.view.AcountDetailActivity;
import com.baidu.newbridge.adapter.AccountAdaptor;
import com.baidu.newbridge.requests.GetAllAcountRequest;
import com.common.volley.http.BaseResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AccountActivity extends BaseFragActivity {

    ListView listView;
    AccountAdaptor accountAdapter;

    @Override
    public void prepareContentView() {
        listView = findViewById(R.id.account_list);
        accountAdapter = new AccountAdaptor(this);
        listView.setAdapter(accountAdapter);
        update();

    }

    public void update() {
        // The callback ignores a response of any other type, a failed response, and one with no
        // data list; in each of these cases the adapter keeps showing its previous rows.
        new GetAllAcountRequest().startRequest(response -> {
            if (!(response instanceof GetAllAcountRequest.GetAllAcountResponse)) {
                return;
            }
            GetAllAcountRequest.GetAllAcountResponse resp = (GetAllAcountRequest.GetAllAcountResponse) response;
            if (resp.isSuccess()) {
                if(resp.data != null && resp.data.dataList != null){
                    accountAdapter.setInfos(resp.data.dataList);
                }

            }
        });

        // The tapped row's Info supplies the extras. A main account gets the fixed main-account
        // label as its job instead of its role name.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            GetAllAcountRequest.GetAllAcountResponse.AllInfo.Info info = accountAdapter.getInfo(position);
            Intent intent = new Intent();
            intent.setClass(AccountActivity.this,
                    AcountDetailActivity.class);
            intent.putExtra("id", info.userId);
            intent.putExtra("userName", info.userName);
            intent.putExtra("nickName", info.nickName);
            intent.putExtra("job", info.isMain?"主账号":info.roleName);
            // Comma-separated site names become one per line, so "a.com,b.com" shows as two lines.
            intent.putExtra("site", info.urlNameList.replaceAll(",", "\n"));

            startActivity(intent);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }


    @Override
    public int getLayoutId() {
        return R.layout.account_manager;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {
    }
}
