/*
 * Shows a two-tab picker whose tabs are tagged POTENTIAL and CUSTOMER and returns what was picked
 * to the caller. Each tab holds a relation fragment, or an AuthWithoutFragment when
 * CustomerAuthManager denies that list. Picks are held in the SelectPeopleManger singleton, keyed
 * by SelectPeopleType. Back, the title bar's left button and the OK button each call
 * setSelectionResult, which reads both keys, merges them and puts the array under "INTENT_DATA".
 * In normal mode the search box is only a button; tapping it opens this activity again in "SEARCH"
 * mode on the same tab. In "SEARCH" mode each typed keyword goes to every relation fragment.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.common.BaseTabFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.FragmentTabAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment.BaseRelationFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment.RelationCustomerFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment.RelationPotentialFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.PeopleSearchView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.SelectPeopleView;
import com.baidu.newbridge.scrumdomain.client.customer.view.AuthWithoutFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerTabItem;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.TabBarViewPage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationPeopleActivity extends BaseFragActivity {

    private FragmentTabAdapter tabAdapter;

    private TabBarViewPage tabBar;

    private PeopleSearchView searchView;
    private SelectPeopleView selectPeopleView;

    /**
     * Page mode from "INTENT_PAGE_TYPE". Only "SEARCH" is checked; any other value, null included,
     * means normal mode.
     */
    private String type;

    /**
     * Set in init and reset to 0 by reportLoadTime, so the load duration is reported at most once.
     */
    private long createTime;

    @Override
    protected void init() {
        int id = getIntent().getIntExtra("INTENT_CURRENTPAGE", 0);
        type = getIntent().getStringExtra("INTENT_PAGE_TYPE");
        createTime = System.currentTimeMillis();
        initSearchView(type);
        // Must run before initTabBar, because the tab-change listener set there calls tabAdapter.
        initFragments(id, type);
        initTabBar(id);
        initTitleBar(type);
        initSelectView();
    }

    private void initSearchView(String type) {
        searchView = findViewById(R.id.search_view);
        searchView.setEditHint("搜索线索或客户");
        searchView.setLike(false);
        // In search mode the action button closes this page and keywords filter the tabs.
        // Otherwise the box cannot be edited and a tap opens a separate search page.
        if ("SEARCH".equals(type)) {
            searchView.setActionButton(true, v -> {
                closePage(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            searchView.setOnPeopleSearchListener(keyword -> dispatchSearchText(keyword));
        } else {
            searchView.setEditEnable(false);
            searchView.setLayoutClick(v -> {
                openSearchPage(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

    private void closePage(View view) {
        finish();
    }

    private void dispatchSearchText(String text) {
        // Tabs without list permission hold AuthWithoutFragment, so only BaseRelationFragment
        // instances get the keyword.
        for (BaseTabFragment fragment : tabAdapter.getFragments()) {
            if (fragment instanceof BaseRelationFragment) {
                ((BaseRelationFragment) fragment).setKeyWord(text);
            }
        }
    }

    private void openSearchPage(View view) {
        Intent intent = new Intent(RelationPeopleActivity.this, RelationPeopleActivity.class);
        intent.putExtra("INTENT_PAGE_TYPE", "SEARCH");
        // Passes the tab shown now, so the search page opens on the same tab.
        intent.putExtra("INTENT_CURRENTPAGE", tabBar.getCurrentSelectIndex());
        startActivity(intent);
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
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relation_people;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onBackPressed() {
        // Sets the result before super, which may finish the activity.
        setSelectionResult();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("SEARCH".equals(type)) {
            TrackUtil.trackEvent("native_custom_5_10_11007", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11007");
        } else {
            TrackUtil.trackEvent("native_custom_5_10_11006", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11006");
        }
    }

    /**
     * Elapsed time is measured from init. Zeroing createTime makes later calls do nothing.
     */
    public void reportLoadTime() {
        if (createTime != 0) {
            long load = System.currentTimeMillis() - createTime;
            createTime = 0;
            if ("SEARCH".equals(type)) {
                TrackUtil.trackDuration("native_custom_5_10_11007", "affandroidload", String.valueOf(load));
            } else {
                TrackUtil.trackDuration("native_custom_5_10_11006", "affandroidload", String.valueOf(load));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("SEARCH".equals(type)) {
            StatUtil.onPageEnd(this, "native_custom_5_10_11007");
        } else {
            StatUtil.onPageEnd(this, "native_custom_5_10_11006");
        }
    }

    private void initFragments(int position, String type) {
        List<BaseTabFragment> fragments = new ArrayList<>();
        // Tab order is fixed: index 0 is POTENTIAL and index 1 is CUSTOMER. This matches the tabs
        // added in initTabBar, so the index from "INTENT_CURRENTPAGE" selects the same tab in
        // both.
        boolean hasAuth = CustomerAuthManager.hasPotentialListAuth();
        if (hasAuth) {
            RelationPotentialFragment fragment = new RelationPotentialFragment();
            fragment.setTabTitle("POTENTIAL");
            // The flag is true only when this screen runs in "SEARCH" mode.
            fragment.setHasLoaded("SEARCH".equals(type));
            fragments.add(fragment);
        } else {
            BaseTabFragment withoutFragment = AuthWithoutFragment.newInstance(null);
            withoutFragment.setTabTitle("POTENTIAL");
            fragments.add(withoutFragment);
        }
        JSONObject analysisObj1 = new JSONObject();
        try {
            analysisObj1.put("hasAuth", hasAuth ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("authority_calender_details", analysisObj1);
        boolean auth2 = CustomerAuthManager.hasCustomerListAuth();
        if (auth2) {
            RelationCustomerFragment fragment2 = new RelationCustomerFragment();
            fragment2.setTabTitle("CUSTOMER");
            fragment2.setHasLoaded("SEARCH".equals(type));
            fragments.add(fragment2);
        } else {
            BaseTabFragment withoutFragment2 = AuthWithoutFragment.newInstance(null);
            withoutFragment2.setTabTitle("CUSTOMER");
            fragments.add(withoutFragment2);
        }
        JSONObject analysisObj2 = new JSONObject();
        try {
            analysisObj2.put("hasAuth", hasAuth ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("authority_calender_details", analysisObj2);
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
        // Index 0 needs no call here; any other start index is applied through selectTab.
        if (position != 0) {
            runOnUiThread(() -> selectTab(position));
        }
    }

    private void selectTab(int position) {
        tabAdapter.selectIndex(position);
    }

    private void initSelectView() {
        selectPeopleView = findViewById(R.id.selectPeopleView);
        // Registers both selection types with the view, the same two that setSelectionResult reads
        // back.
        selectPeopleView.bindSelectType(SelectPeopleType.TYPE_RELATION_POTENTIAL);
        selectPeopleView.bindSelectType(SelectPeopleType.TYPE_RELATION_CUSTOMER);
        selectPeopleView.setOnOkButtonClickListener(() -> {
            confirmSelection();
        });
    }

    private void confirmSelection() {
        setSelectionResult();
        finish();
    }

    private void setSelectionResult() {
        // Reuses the launching intent, so the result also carries the incoming extras such as
        // "INTENT_PAGE_TYPE".
        Intent intent = getIntent();
        // A maxNum of -1 removes the limit, so every selected entry is returned.
        String[] selectedTexts1 = getSelectedTexts(-1, SelectPeopleType.TYPE_RELATION_POTENTIAL);
        if (selectedTexts1.length == 0) {
            selectedTexts1 = null;
        }
        String[] selectedTexts2 = getSelectedTexts(-1, SelectPeopleType.TYPE_RELATION_CUSTOMER);
        if (selectedTexts2.length == 0) {
            selectedTexts2 = null;
        }
        // Stores null when both lists are empty. Example: potential ["a"] and customer [] gives
        // ["a"].
        intent.putExtra("INTENT_DATA", mergeSelections(selectedTexts1, selectedTexts2));
        setResult(RESULT_OK, intent);
    }

    private String[] mergeSelections(String[] potentialSelections, String[] customerSelections) {
        // A null or empty side returns the other array itself without copying. Only when both
        // sides have entries is a new array built.
        if (isEmptyArray(potentialSelections) && isEmptyArray(customerSelections)) {
            return null;
        } else if (isEmptyArray(potentialSelections)) {
            return customerSelections;
        } else if (isEmptyArray(customerSelections)) {
            return potentialSelections;
        }
        // Example: ["a","b"] plus ["c"] gives a length-3 copy ["a","b",null], which the next line
        // fills to ["a","b","c"].
        String[] result = Arrays.copyOf(potentialSelections, potentialSelections.length + customerSelections.length);
        System.arraycopy(customerSelections, 0, result, potentialSelections.length, customerSelections.length);
        return result;
    }

    private boolean isEmptyArray(String[] array) {
        return array == null || array.length == 0;
    }

    private void initTabBar(int id) {
        tabBar = findViewById(R.id.tab_bar);
        tabBar.addTab(createTabView("线索"), "POTENTIAL", null, true);
        tabBar.addTab(createTabView("客户"), "CUSTOMER", null, true);
        // The tag passed on a tab change matches the tab titles set in initFragments, so
        // selectByTag finds the matching fragment.
        tabBar.setTabChangeListener((position, tag, tabView) -> {
            onTabChanged(position, tag, tabView);
        });
        tabBar.setCurrentTabViewPage(id);
    }

    private void onTabChanged(int position, String tag, Fragment tabView) {
        tabAdapter.selectByTag(tag);
    }

    private String[] getSelectedTexts(int maxNum, SelectPeopleType selectPeopleType) {
        // Reads the shared selection list for this type, which the tab fragments and
        // selectPeopleView use as well.
        ArrayList<BaseSelectedData> dataList = SelectPeopleManger.getInstance().getDataList(
                selectPeopleType);
        if (dataList == null || dataList.size() == 0) {
            // Returns an empty array, not null. setSelectionResult then turns it into null.
            return new String[]{};
        } else {
            // The limit applies only when maxNum > 0. Example: maxNum 2 with 5 entries gives len
            // 3, and the loop fills indices 0 to 2 and breaks at count 2. With maxNum -1, len is
            // the full list size and count never equals maxNum.
            int len = dataList.size() > maxNum + 1 && maxNum > 0 ? maxNum + 1 : dataList.size();
            String[] res = new String[len];

            int count = 0;
            for (BaseSelectedData temp : dataList) {
                res[count] = temp.getTVText();
                if (count == maxNum) {
                    break;
                }
                count++;
            }
            return res;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listeners this screen set on the shared selection view once the screen is
        // destroyed.
        selectPeopleView.removeAllListeners();
    }

    private void initTitleBar(String type) {
        BGATitleBar titleBar = findViewById(R.id.titleBar);
        // Search mode hides the title bar, so leaving the page uses back or the search view's
        // action button.
        if ("SEARCH".equals(type)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setDelegate(new BGATitleBar.Delegate() {
                @Override
                public void onClickLeftCtv() {
                    // Same result as back or OK: selections are saved before closing.
                    setSelectionResult();
                    finish();
                }

                @Override
                public void onClickTitleCtv() {

                }

                @Override
                public void onClickRightCtv() {

                }

                @Override
                public void onClickRightSecondaryCtv() {

                }
            });
        }
    }

    private View createTabView(String text) {
        CustomerTabItem customerTabItem = new CustomerTabItem(this);
        customerTabItem.setTitle(text);
        customerTabItem.setTabTextColorStateList(R.color.tab_color);
        return customerTabItem;
    }

}
