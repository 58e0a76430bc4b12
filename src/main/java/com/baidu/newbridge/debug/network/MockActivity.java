/*
 * Shows every mock config from MockManager in an expandable list grouped by module name, with one
 * switch per config that sets its enabled flag. init builds the groups once from the manager's
 * list and hands them to an inline adapter. Each child row's switch carries its current config in
 * its tag, so the toggle listener writes straight into that config object. Changes stay in memory
 * until onDestroy asks the manager to save them.
 */
package com.baidu.newbridge.debug.network;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.net.mock.MockConfig;
import com.baidu.newbridge.net.mock.MockManager;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockActivity extends BaseFragActivity {
    /**
     * Assigned in init; the list's data is fixed for the life of the activity.
     */
    private ExpandableListView expandableListView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mock;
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
    protected void initEvent() {

    }

    @Override
    protected void init() {
        BGATitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Only the left title-bar control does anything: it closes the screen.
                finish();
            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
        // Final so the anonymous adapter can capture it; it is built once here and never
        // refreshed.
        final List<List<MockConfig>> groups = new ArrayList<>();
        List<MockConfig> configList = MockManager.getInstance().getConfigList();
        // Buckets configs by module name, keeping list order inside a bucket, e.g. A(x), B(y),
        // C(x) gives x:[A, C] and y:[B].
        Map<String, List<MockConfig>> map = new HashMap<>();
        for (MockConfig config : configList) {
            String moduleName = config.getModuleName();
            List<MockConfig> configs = map.get(moduleName);
            if (configs == null) {
                configs = new ArrayList<>();
                map.put(moduleName, configs);
            }
            configs.add(config);
        }
        // Group order follows HashMap iteration, not config order. Every group has at least one
        // config, which getGroupView relies on.
        groups.addAll(map.values());
        expandableListView = findViewById(R.id.list_view);
        expandableListView.setAdapter(new ExpandableListAdapter() {
            @Override
            public void registerDataSetObserver(DataSetObserver dataSetObserver) {

            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

            }

            @Override
            public int getGroupCount() {
                return groups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return groups.get(groupPosition).size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return groups.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return groups.get(groupPosition).get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Ids are plain positions, which is why hasStableIds returns false.
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
                TextView title;
                List<MockConfig> configs = groups.get(groupPosition);
                if (view == null) {
                    // The TextView is kept in the row's tag so recycled group rows skip
                    // findViewById.
                    view = getLayoutInflater().inflate(R.layout.item_mock_group_title, null);
                    title = view.findViewById(R.id.title);
                    view.setTag(title);
                } else {
                    title = (TextView) view.getTag();
                }
                // All configs in a group share one module name, so the first one supplies the
                // header.
                title.setText(configs.get(0).getModuleName());
                return view;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
                List<MockConfig> configs = groups.get(groupPosition);
                MockConfig config = configs.get(childPosition);
                ChildViewHold childViewHold;
                if (view == null) {
                    // A new holder is made only for a fresh row, so the switch listener is
                    // attached once per inflated view.
                    view = getLayoutInflater().inflate(R.layout.item_mock_child, null);
                    childViewHold = new ChildViewHold(view);
                    view.setTag(childViewHold);
                } else {
                    childViewHold = (ChildViewHold) view.getTag();
                }
                childViewHold.switchButton.setEnableEffect(false);
                childViewHold.switchButton.setChecked(config.isEnabled());
                childViewHold.switchButton.setEnableEffect(true);
                // Re-tagged on every bind so that a recycled row's switch toggles the config now
                // shown, not the one it was first built for.
                childViewHold.switchButton.setTag(config);
                childViewHold.title.setText(config.getUrl());
                return view;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                // Rows cannot be selected; the switch is the only control on a row.
                return false;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEmpty() {
                // Reports non-empty even when there are no groups.
                return false;
            }

            @Override
            public void onGroupExpanded(int groupPosition) {

            }

            @Override
            public void onGroupCollapsed(int groupPosition) {

            }

            @Override
            public long getCombinedChildId(long groupId, long childId) {
                return 0;
            }

            @Override
            public long getCombinedGroupId(long groupId) {
                return 0;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Toggles are persisted only here, when the screen is destroyed.
        MockManager.getInstance().saveConfigs();
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * Holds a child row's views and wires its switch to whichever config is in the switch's tag.
     */
    private class ChildViewHold {
        public TextView title;
        public SwitchButton switchButton;

        public ChildViewHold(View view) {
            title = view.findViewById(R.id.title);
            switchButton = view.findViewById(R.id.switch_button);
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // The tag is set in getChildView before the row is shown.
                    MockConfig config = (MockConfig) switchButton.getTag();
                    config.setEnabled(isChecked);
                }
            });
        }
    }

}
