/*
 * Fragment behind a customer screen that runs in one of two modes, chosen by the hosting
 * activity's intent: a list mode, with a title bar offering a dialer, an add popup and a search
 * entry, and a search-result mode, with a keyword box and a cancel button. init reads the intent
 * extras, binds the views, picks the tab bar for the mode and creates and starts a
 * CustomerMainPresenter; initEvent then wires listeners for that mode. showTypes, showFragments
 * and showTabs build the tabs, the pager pages or the empty state, reading the presenter's current
 * tab and fragment list. Keywords and tab-select events are relayed over EventBus as search and
 * refresh events. Swiping between pages ends one page-view statistic and starts the next.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialSearchEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialSearchEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer.pccall.PCCallActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerTabItem;
import com.baidu.newbridge.scrumdomain.client.customer.view.StringListSelectPopWindow;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerMainPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.TabBarViewPage;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CustomerMainFragment extends CustomerBaseFragment implements CustomerMainContract.MainView {

    /**
     * Built in init; initEvent then gives it icons and a delegate that depend on the mode and the
     * user's permissions.
     */
    private BGATitleBar titleBar;
    private TextView tipTextView;
    private ViewPager mViewPager;
    /**
     * Assigned only in init; the null checks in the listeners keep a tap that arrives before that
     * from failing.
     */
    private CustomerMainContract.MainPresenter presenter;
    /**
     * After init, exactly one of these is visible, chosen by searchResultPage.
     */
    private LinearLayout searchLayout, listLayout;

    // 搜索页
    private TextView cancelTextView;
    /**
     * Gets an editor listener only in search mode; in list mode it has no listener attached.
     */
    private EditText searchEditText;

    /**
     * Made visible by showTabs, which hides the list, the search layout and the pager.
     */
    private LinearLayout emptyLayout;
    /**
     * Bound to empty_tabScroll in search mode and to tabScroll in list mode, so both the search
     * and the list screens drive the pager through one field.
     */
    private TabBarViewPage tabBarViewPage;
    /**
     * Starts false and is returned by getLoaded.
     */
    private boolean loaded = false;
    //是否搜索页
    public boolean searchResultPage = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_customer_layout;
    }

    /**
     * The presenter is built in init, so a presenter passed in here is ignored.
     */
    @Override
    public void setPresenter(CustomerMainContract.MainPresenter presenter) {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType value) {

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

    /**
     * The fragment itself acts as the UI screen object.
     */
    @Override
    public Object getUiScreen() {
        return this;
    }


    @Override
    protected void initEvent() {
        // initEvent reads searchResultPage and views that init assigns, so it needs init to have
        // run first; otherwise the flag is still false and titleBar is null.
        if (searchResultPage) {
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the screen only when the host is a CustomerMainActivity; any other
                    // host stays open.
                    finishView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled, and false is returned on every
                    // path, so the editor's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 点击搜索要执行的动作
                        if (presenter == null) {
                            return false;
                        }
                        String text = v.getText().toString();
                        // Empty input shows a toast and leaves the presenter's keyword unchanged.
                        if (TextUtils.isEmpty(text)) {
                            showToast("搜索结果不能为空");
                            return false;
                        }
                        // The same keyword goes to both the potential list and the official list,
                        // so both tabs search at once whatever tab is showing.
                        presenter.setKeyword(text);
                        EventBus.getDefault().post(new CustomerMainPotentialSearchEvent(text));
                        EventBus.getDefault().post(new CustomerMainOfficialSearchEvent(text));
                    }
                    return false;
                }
            });
        } else {
            //无权查看
            if (!CustomerAuthManager.canViewPotentialCustomerList()
                    && !CustomerAuthManager.canViewCustomerList()) {
                // With neither list permission, the bar keeps only the phone entry, and its
                // delegate reacts only to the left click.
                titleBar.l(null);
                titleBar.k(null);
                titleBar.nq(R.drawable.left_phone_icon);
                titleBar.a(new BGATitleBar.Delegate() {
                    @Override
                    public void onClickTitleCtv() {
                    }

                    @Override
                    public void onClickLeftCtv() {
                        //打开电话拨号
                        startActivity(new Intent(context, PCCallActivity.class));
                    }

                    @Override
                    public void onClickRightCtv() {
                    }

                    @Override
                    public void onClickRightSecondaryCtv() {

                    }
                });
            } else {
                // With at least one list permission, the bar gets add and search entries, and the
                // right clicks open the add popup and the search page.
                titleBar.l(ResourcesManager.getDrawable("titlebar_add_customer"));

                titleBar.k(ResourcesManager.getDrawable("titlebar_search"));

                titleBar.nq(R.drawable.left_phone_icon);
                titleBar.a(new BGATitleBar.Delegate() {
                    @Override
                    public void onClickTitleCtv() {
                    }

                    @Override
                    public void onClickLeftCtv() {
                        //打开电话拨号
                        startActivity(new Intent(context, PCCallActivity.class));
                    }

                    @Override
                    public void onClickRightCtv() {
                        //新增
                        showAddPopWindow();
                    }

                    @Override
                    public void onClickRightSecondaryCtv() {
                        if (presenter == null) {
                            return;
                        }
                        //调查询
                        int type = presenter.getCurrentTab();
                        // Tab 0 starts its search page-view tracking here, before launch; tab 1 is
                        // not tracked at this point.
                        if (type == 0) {
                            TrackUtil.trackDuration("native_custom_2_4_ClueSearch", "pv", "2b");
                            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
                        }
                        // Opens a new CustomerMainActivity with the current tab and
                        // searchResultPage true, so the new fragment's init takes the search
                        // branch; e.g. current tab 1 gives CUSTOMER_TYPE 1 and the search screen
                        // opens on page 1.
                        Intent intent = new Intent(getActivity(), CustomerMainActivity.class);
                        intent.putExtra("CUSTOMER_TYPE", presenter.getCurrentTab());
                        intent.putExtra("searchResultPage", true);
                        startActivity(intent);
                    }

                });
            }
        }
    }

    @Override
    protected void init() {
        // Paired with unregister in onDestroyView; registering here lets onEvent receive
        // tab-select events while the view exists.
        EventBus.getDefault().register(this);
        // 根据传入的Type 拉去查询类型
        int selectType = getActivity().getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        if (selectType == 0) {
            TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_search");
        } else if (selectType == 1) {
            TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_search");
        }
        ResourcesManager.readAssetContent("form/testform.json");
        searchResultPage = getActivity().getIntent().getBooleanExtra("searchResultPage", false);
        titleBar = mLayoutMain.findViewById(R.id.customer_main_titlebar);
        searchLayout = (LinearLayout) mLayoutMain.findViewById(R.id.search_layout);
        listLayout = (LinearLayout) mLayoutMain.findViewById(R.id.list_layout);
        cancelTextView = (TextView) mLayoutMain.findViewById(R.id.cancel_textView);
        searchEditText = (EditText) mLayoutMain.findViewById(R.id.search_editText);
        mViewPager = (ViewPager) mLayoutMain.findViewById(R.id.main_fragment_viewPager);
        tipTextView = (TextView) mLayoutMain.findViewById(R.id.customer_main_tip);
        emptyLayout = (LinearLayout) mLayoutMain.findViewById(R.id.empty_layout);
        // The mode decides both which layout shows and which tab bar view backs tabBarViewPage.
        if (searchResultPage) {
            showSearchLayout();
            tabBarViewPage = mLayoutMain.findViewById(R.id.empty_tabScroll);
        } else {
            tabBarViewPage = mLayoutMain.findViewById(R.id.tabScroll);
            showListLayout();
        }
        // The presenter gets the starting tab and the mode, and start() is called only after every
        // view field is bound.
        presenter = new CustomerMainPresenter(this, selectType, searchResultPage);
        presenter.start();
        titleBar.nq(R.drawable.customer_note);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMianTabSelectEvent event) {
        if (event != null) {
            tabBarViewPage.setCurrentTabViewPage(event.selectType);
            EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
            EventBus.getDefault().post(new CustomerMainOfficialRefreshEvent(0));
        }
    }

    @Override
    public void showFragments(List<Fragment> fragments) {
        // Items and count come from presenter.getFragments() on each call, so the pager follows
        // the presenter's list.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return presenter.getFragments().get(position);
            }

            @Override
            public int getCount() {
                return presenter.getFragments().size();
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        //pv
        if (!searchResultPage) {
            TrackUtil.trackDuration("native_custom_2_4_ClueList", "pv", "2b");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueList");
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 maps to the clue statistics (2_4) and page 1 to the customer statistics
                // (2_3). Each selection ends the other page's statistic and starts its own; e.g.
                // in list mode, moving from 0 to 1 ends ClueList and starts CustList.
                if (i == 0) {
                    if (searchResultPage) {
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustSearch");
                        TrackUtil.trackDuration("native_custom_2_4_ClueSearch", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
                    } else {
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustList");
                        TrackUtil.trackDuration("native_custom_2_4_ClueList", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueList");
                    }
                } else if (i == 1) {
                    if (searchResultPage) {
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
                        TrackUtil.trackDuration("native_custom_2_3_CustSearch", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustSearch");
                    } else {
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueList");
                        TrackUtil.trackDuration("native_custom_2_3_CustList", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustList");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //默认选中当前类型对应的页
        if (presenter != null && presenter.getCurrentTab() == 1) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
        // Linked to the pager only after the adapter and the starting page are set, so the tab bar
        // starts on the right page.
        tabBarViewPage.setViewPager(mViewPager);
    }

    /**
     * Each tab header is a CustomerTabItem showing the type's tag.
     */
    private View createTabView(String name) {
        CustomerTabItem customerTabItem = new CustomerTabItem(getContext());
        customerTabItem.setTitle(name);
        return customerTabItem;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showTypes(final List<CustomerTypeModel> types) {

        // A null or empty list adds no tabs and no listener, but the current tab is still set
        // below. Null entries are skipped. Tabs are added only on KitKat and above, and weight 1
        // makes them share the width equally; e.g. two types give two half-width tabs.
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                CustomerTypeModel typeModel = types.get(i);
                if (typeModel == null) {
                    continue;
                }
                View view = createTabView(typeModel.getTag());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    childLayoutParams.gravity = Gravity.CENTER;
                    view.setLayoutParams(childLayoutParams);
                    tabBarViewPage.addTab(view, typeModel.getTypeKey(), typeModel.getFragment(), true);
                }
            }
            tabBarViewPage.setTabChangeListener(new TabBarViewPage.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(int nowPosition, String code, Fragment fragment) {
                    // Maps the checked tab's code back to its type by key and passes that type's
                    // customer type to the presenter.
                    for (int i = 0; i < types.size(); i++) {
                        CustomerTypeModel typeModel = types.get(i);
                        if (typeModel.getTypeKey().equals(code)) {
                            presenter.selectTab(typeModel.getCustomerType());
                        }
                    }
                }
            });
        }
        // Keeps the tab bar on the same tab as the pager: 1 when the presenter says 1, otherwise
        // 0.
        if (presenter != null && presenter.getCurrentTab() == 1) {
            tabBarViewPage.setCurrentTabViewPage(1);
        } else {
            tabBarViewPage.setCurrentTabViewPage(0);
        }
    }

    @Override
    public void showTabs() {
        // Empty state: only emptyLayout stays visible.
        emptyLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }


    @Override
    public void finishView() {
        if (getActivity() instanceof CustomerMainActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Tells the presenter via onTabSelected, then unregisters, so no more EventBus events
        // reach this fragment after its view is gone.
        super.onDestroyView();
        presenter.onTabSelected();
        EventBus.getDefault().unregister(this);
    }

    public boolean getLoaded() {
        return loaded;
    }

    /**
     * 显示搜索页
     */
    private void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * 显示list页
     */
    private void showListLayout() {
        searchLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示新增客户/线索弹窗
     */
    private void showAddPopWindow() {
        // Items follow the permissions in a fixed order, clue first and customer second; with both
        // permissions the popup shows two items, with neither it shows none.
        List<String> strings = new ArrayList<>();
        if (CustomerAuthManager.canViewPotentialCustomerList()) {
            strings.add("新增线索");
        }
        if (CustomerAuthManager.canViewCustomerList()) {
            strings.add("新增客户");
        }

        final StringListSelectPopWindow popWindow = new StringListSelectPopWindow(getActivity(), mLayoutMain);
        popWindow.setItems(strings);
        popWindow.setDelegate(new StringListSelectPopWindow.PopupWindowDelegate() {
            @Override
            public void onItemClick(String s) {
                // Both choices open CustomerSelectTypeActivity, passing CUSTOMER_TYPE 0 for a clue
                // or 1 for a customer, the same values the tabs use.
                if ("新增线索".equalsIgnoreCase(s)) {
                    //新增线索
                    TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_add_customer");
                    Intent intent = new Intent(context, CustomerSelectTypeActivity.class);
                    intent.putExtra("CUSTOMER_TYPE", 0);
                    startActivity(intent);
                } else if ("新增客户".equalsIgnoreCase(s)) {
                    //新增客户
                    TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_add_customer");
                    Intent intent = new Intent(context, CustomerSelectTypeActivity.class);
                    intent.putExtra("CUSTOMER_TYPE", 1);
                    startActivity(intent);
                }
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindow.allAlpha();
            }
        });
        popWindow.show();
    }
}
