/*
 * Lists the stored plugins in a white ListView and opens the one the user taps. onCreate sets up
 * the shared PluginManager singleton with the app id, name and key constants and registers this
 * fragment as its render listener. onCreateView then reads the plugin list from the manager's DAO
 * helper and binds it through PluginModelAdapter. A tap swaps the container named by layoutId for
 * a PluginDefaultFragment showing that plugin, and the package-refresh callback re-reads the list
 * so the rows follow the stored data.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.PluginConfig;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 插件展示界面
 */

public class PluginPanelFragment extends PluginFragment
        implements AdapterView.OnItemClickListener, IPluginRenderListener {

    public static final String FAKE_REQUEST_DATA_APP_ID = "YOUR_APP_ID";
    public static final String FAKE_REQUEST_DATA_APP_NAME = "MARKETING_ASSISTANT";
    public static final String FAKE_REQUEST_DATA_APP_SK = "YOUR_APP_SK";
    /**
     * Id of the container view that onItemClick replaces; it is static and has to be set before
     * any row is tapped, since the transaction uses it as the replace target.
     */
    public static  int layoutId;
    private LinearLayout mRootView;
    private ListView mListView;
    private PluginModelAdapter mPluginModelAdapter;
    /**
     * List behind the adapter; getCount, getItem and onItemClick all read this field, so swapping
     * the reference in the refresh callback is enough to change what is shown.
     */
    private List<PluginModel> mPluginModelList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginConfig.Builder builder = new PluginConfig.Builder();
        pluginManager = PluginManager.getInstance();
        // If initManager throws, the stack trace is printed and the render listener below is still
        // registered, so the fragment carries on with whatever state the manager holds.
        try {
            pluginManager.initManager(getActivity(), builder.addAppId(FAKE_REQUEST_DATA_APP_ID).addAppName(FAKE_REQUEST_DATA_APP_NAME).addAppSK(FAKE_REQUEST_DATA_APP_SK).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        pluginManager.setRenderListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new LinearLayout(getActivity());
        //FILL_PARENT --> MATCHPARENT
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mListView = new ListView(getActivity());
        mListView.setOnItemClickListener(this);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setDivider(new ColorDrawable(Color.BLACK));
        mListView.setDividerHeight(5);
        mRootView.addView(mListView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The query runs here, after the manager was set up in onCreate, so the list reflects the
        // stored plugins at the time the view is built.
        mPluginModelList = pluginManager.getPluginDaoHelper().query();
        mPluginModelAdapter = new PluginModelAdapter();
        mListView.setAdapter(mPluginModelAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefreshPluginPackageSuccess(PluginManager manager) {
        // Replace the list reference and then notify; the adapter reads the field on every call,
        // so the new rows appear. This relies on onCreateView having run, because the adapter is
        // created there.
        mPluginModelList = manager.getPluginDaoHelper().query();
        mPluginModelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshException(PluginManager manager, String errorMessage, String errorCode) {

    }

    @Override
    public void onRefreshSuccess(PluginManager manager, View pluginView) {

    }

    @Override
    public void onRenderSuccess(PluginManager manager, View pluginView) {

    }

    @Override
    public void onViewCreated(PluginManager manager, View pluginView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mPluginModelList directly, since the adapter maps row positions one
        // to one onto the list with no headers.
        PluginModel pluginModel = mPluginModelList.get(position);
        String pluginId = pluginModel.getPulginId();
        PluginDefaultFragment pluginDefaultFragment = new PluginDefaultFragment();
        // The id is handed over through a static field on PluginDefaultFragment, so it has to be
        // set before the transaction commits.
        PluginDefaultFragment.pluginId = pluginId;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //入栈
        transaction.addToBackStack("");
        //替换操作，先删除然后在从新添加
        transaction.replace(layoutId, pluginDefaultFragment).commit();
        // The tap is reported to the analytics helper after the fragment swap is queued.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * 使用插件
     * 设置插件模型适配器
     */
    class PluginModelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPluginModelList.size();
        }

        @Override
        public PluginModel getItem(int position) {
            return mPluginModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions themselves, so they stay stable only while the list order does
            // not change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is a bare TextView 100 px high that fills the width; the TextView itself
            // is stored as the holder's content, and recycled rows get their holder back from the
            // tag.
            if (convertView == null) {
                convertView = new TextView(getActivity());
                //FILL_PARENT --> MATCHPARENT
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                convertView.setLayoutParams(layoutParams);
                holder = new ViewHolder();
                holder.content = (TextView) convertView;
                holder.content.setGravity(Gravity.CENTER);
                holder.content.setTextColor(Color.BLUE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PluginModel pluginModel = getItem(position);
            // Row text is the id and name joined by a dash, e.g. id "p1" and name "Demo" show as
            // "p1-Demo".
            holder.content.setText(pluginModel.getPulginId() + "-" + pluginModel.getPluginName());
            return convertView;
        }

        private class ViewHolder {
            TextView content;
        }
    }
}
