/*
 * Lists the version of each hybrid component in a RecyclerView. init dumps the component
 * configuration as JSON from the config service, maps it with Gson onto H5VersionBean and turns
 * each component into a one-entry map from id to version, placed after a header row. The finished
 * list is handed once to H5VersionAdapter, and nothing here refreshes it later.
 */
package com.baidu.newbridge.debug.h5;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hybrid.config.CompConfigServiceImpl;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * h5版本号展示页面
 **/
public class H5VersionActivity extends BaseFragActivity {
    private RecyclerView recyclerView;
    private H5VersionAdapter adapter;
    /**
     * Each element is a single-entry map that becomes one row, and list order is row order.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * This holds the header row first and is then reassigned to each component's map, so after
     * init it refers to the last row added.
     */
    private Map<String, String> dataMap = new HashMap<>();

    @Override
    protected void init() {
        BGATitleBar titleBarHome = findViewById(R.id.titlebar);
        titleBarHome.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickRightCtv() {
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new H5VersionAdapter(this);
        recyclerView.setAdapter(adapter);

        // The cast requires the config service to be a CompConfigServiceImpl, and any other
        // implementation throws ClassCastException here.
        JsonObject version = ((CompConfigServiceImpl) ServiceManager.instance().configService()).dump();
        Gson gson = new Gson();
        // The header is added before any data so it is always row zero, and when the dump is null
        // it is the only row.
        dataMap.put("组件名", "版本号");
        dataList.add(dataMap);
        if (version != null) {
            // Going through toString lets Gson fill the bean, and fields missing from the JSON
            // stay null, which the checks below handle.
            H5VersionBean h5VersionResult = gson.fromJson(version.toString(), H5VersionBean.class);
            if (h5VersionResult != null) {
                List<H5VersionBean.CompsDTO> comps = h5VersionResult.getComps();
                if (comps != null) {
                    for (H5VersionBean.CompsDTO config : comps) {
                        dataMap = new HashMap<>();
                        // For example, id "a" with version "1.2" becomes the row {a=1.2}. Two
                        // components with the same id still give two rows because each gets its
                        // own map.
                        dataMap.put(config.getId(), config.getVersion());
                        dataList.add(dataMap);
                    }
                }
            }
        }
        adapter.setDataList(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_h5version;
    }

    @Override
    public Object getUiScreen() {
        return null;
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
    protected void initEvent() {

    }
}
