/*
 * Hosts the customer management screen in one of two modes, chosen by the "searchResultPage"
 * intent extra: a list mode with a title bar, and a search mode with an edit box and a cancel
 * button. init() reads the intent, binds the views and then creates a CustomerMainPresenter, which
 * drives this fragment through the MainView methods such as showTypes, showFragments and
 * onTabsReady to fill the tab bar and ViewPager. The presenter's current tab, the searchValue
 * model and the mode flag are shared by the click listeners, the EventBus handlers and the
 * page-tracking code. EventBus registration in init is paired with unregistering in onDestroyView.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerBackSearchPageEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.MainSearchConditionListEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer.pccall.PCCallActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerTabItem;
import com.baidu.newbridge.scrumdomain.client.customer.view.StringListSelectPopWindow;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerMainPresenter;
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

/**
 * Acts as the MainView of the customer main contract, so the presenter, not this class, decides
 * which tabs and fragments exist and which tab is current.
 */
public class CustomerMainFragment extends CustomerBaseFragment implements CustomerMainContract.MainView {

    private ViewPager mViewPager;
    private EditText searchEdit;
    private TabBarViewPage tabBar;
    private ImageView clearSearchIcon;
    private ImageView clearTextIcon;
    private TextView cancelText;
    private LinearLayout listLayout;
    private LinearLayout searchLayout;
    private TextView hintText;
    /**
     * Assigned only in init; several callbacks null-check it, but the pager adapter and
     * onDestroyView call it directly and so rely on init having run first.
     */
    private CustomerMainContract.MainPresenter presenter21;
    /**
     * Current search model: replaced by condition events, cleared by the condition clear icon, and
     * given the typed text when the keyboard search action fires.
     */
    private SearchValueModel searchValue;
    private boolean searchFlag = false;
    private BGATitleBar titleBar;
    private LinearLayout emptyLayout;
    /**
     * Read from the intent in init; it picks the layout, the tab bar view, which listeners
     * initEvent installs and which page names the tracking code uses.
     */
    public boolean isSearchResultPage = false;


    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    /**
     * Uses isSearchResultPage and the views that init assigns, so it gives the right wiring only
     * once init has run; search mode gets edit-box listeners, list mode gets title bar buttons.
     */
    @Override
    protected void initEvent() {
        if (isSearchResultPage) {
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // On the keyboard search action, empty text only shows a toast; otherwise the model is
            // sent to the presenter and also posted on EventBus so other subscribers see the same
            // query. Returning false lets the default editor action handling continue.
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (presenter21 != null) {
                            String searchStr = v.getText().toString();
                            if (TextUtils.isEmpty(searchStr)) {
                                showToast("搜索结果不能为空");
                            } else {
                                // With no condition chosen, a fresh model holds just the text;
                                // with a condition already set, the condition is kept and only the
                                // text and the presenter's current tab are updated.
                                if (searchValue == null) {
                                    searchValue = new SearchValueModel(null, searchStr);
                                } else {
                                    searchValue.searchValue = searchStr;
                                    searchValue.customerType = presenter21.getCurrentTab();
                                }
                                presenter21.search(searchValue);
                                EventBus.getDefault().post(searchValue);
                                hideKeyboard();
                            }
                        }
                    }
                    return false;
                }
            });
            // Shows the clear-text icon only while the box has text, so clearing via the icon or
            // by typing hides it again.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(s)) {
                        clearTextIcon.setVisibility(View.GONE);
                    } else {
                        clearTextIcon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            //普通客户管理
            if (CustomerAuthManager.hasPotentialAlterAuth() || CustomerAuthManager.hasCustomerAlterAuth()) {
                //有添加
                titleBar.l(ResourcesManager.getDrawable("titlebar_add_customer"));
                titleBar.k(ResourcesManager.getDrawable("titlebar_search"));
                titleBar.nq(R.drawable.ic_titlebar_pc_call_icon);
                // With add permission, the right button opens the add popup, the secondary button
                // opens a search page, and the left button opens PCCallActivity.
                titleBar.a(new BGATitleBar.Delegate() {
                    @Override
                    public void onClickTitleCtv() {

                    }

                    @Override
                    public void onClickRightCtv() {
                        showAddPopup();
                    }

                    @Override
                    public void onClickRightSecondaryCtv() {
                        // Without a presenter there is no current tab to pass, so the click is
                        // ignored.
                        if (presenter21 == null) {
                            return;
                        }
                        // Tab 0 is the clue tab, so search tracking starts here only for clue
                        // searches; customer search tracking starts when the search page selects
                        // page 1.
                        if (presenter21.getCurrentTab() == 0) {
                            //若在线索tab进入搜索，发搜索线索埋点
                            TrackUtil.trackDuration("native_custom_2_4_ClueSearch", "pv", "2c");
                            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
                        }
                        // Opens another CustomerMainActivity in search mode; its init reads these
                        // same two extras back, so the key names must match.
                        Intent intent = new Intent(getActivity(), CustomerMainActivity.class);
                        intent.putExtra("CUSTOMER_TYPE", presenter21.getCurrentTab());
                        intent.putExtra("searchResultPage", true);
                        startActivity(intent);

                    }

                    @Override
                    public void onClickLeftCtv() {
                        Intent intent = new Intent(context, PCCallActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                //无添加
                titleBar.l(null);
                // Without add permission only the left button does anything; the right and
                // secondary handlers are left empty.
                titleBar.k(null);
                titleBar.nq(R.drawable.ic_titlebar_pc_call_icon);
                titleBar.a(new BGATitleBar.Delegate() {
                    @Override
                    public void onClickTitleCtv() {

                    }

                    @Override
                    public void onClickRightCtv() {

                    }

                    @Override
                    public void onClickRightSecondaryCtv() {

                    }

                    @Override
                    public void onClickLeftCtv() {
                        Intent intent = new Intent(context, PCCallActivity.class);
                        startActivity(intent);
                    }
                });
            }


        }

    }


    @Override
    protected void init() {
        // Registered before the presenter starts so that events posted during setup can reach the
        // subscribers below.
        EventBus.getDefault().register(this);
        int customerType = 0;

        Intent intent = getActivity().getIntent();
        // Missing extra defaults to 0; only 0 and 1 send a tracking event, any other value sends
        // none.
        customerType = intent.getIntExtra("CUSTOMER_TYPE", 0);

        if (customerType == 0) {
            TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_search");
        } else if (customerType == 1) {
            TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_search");
        }


        ResourcesManager.readAssetContent("form/testform.json");
        isSearchResultPage = getActivity().getIntent().getBooleanExtra("searchResultPage", false);
        titleBar = mLayoutMain.findViewById(R.id.titlebar_customer);
        searchLayout = mLayoutMain.findViewById(R.id.search_layout);
        listLayout = mLayoutMain.findViewById(R.id.list_layout);
        cancelText = mLayoutMain.findViewById(R.id.cancel_text);
        searchEdit = mLayoutMain.findViewById(R.id.search_edit);
        clearSearchIcon = mLayoutMain.findViewById(R.id.remove_search_condition_icon);
        clearTextIcon = mLayoutMain.findViewById(R.id.remove_text_icon);
        mViewPager = mLayoutMain.findViewById(R.id.view_pager);
        hintText = mLayoutMain.findViewById(R.id.hint_text);
        emptyLayout = mLayoutMain.findViewById(R.id.empty_layout);
        // Each mode uses its own tab bar view, so tabBar refers to a different widget depending on
        // the flag.
        if (isSearchResultPage) {
            showSearchLayout();
            tabBar = mLayoutMain.findViewById(R.id.tabbar_viewpage_search);
        } else {
            tabBar = mLayoutMain.findViewById(R.id.tabbar_viewpage);
            showListLayout();
        }

        // Clearing a condition posts a back-to-search event, resets text and hint, and drops
        // searchValue so the next keyboard search builds a new model without a condition.
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new CustomerBackSearchPageEvent());
                clearSearchIcon.setVisibility(View.GONE);
                searchEdit.setText("");
                searchEdit.setHint("搜索");
                searchValue = null;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        clearTextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
        // Created after every view is bound, so any presenter callback finds tabBar and mViewPager
        // set.
        presenter21 = new CustomerMainPresenter(this, customerType, isSearchResultPage);
        presenter21.start();
    }

    /**
     * Switches the visible tab and then asks both lists to refresh, each with argument 0.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMianTabSelectEvent event) {
        if (event == null) {
            return;
        }
        tabBar.setCurrentTabViewPage(event.selectType);
        //刷新
        EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
        EventBus.getDefault().post(new CustomerMainOfficialRefreshEvent(0));
    }

    /**
     * A chosen condition replaces the whole model, discarding earlier text, and the hint becomes
     * "搜索" followed by the condition text so the user sees what is being searched.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SearchConds condition) {
        if (condition != null) {
            searchValue = new SearchValueModel(condition);
            searchEdit.setHint("搜索" + condition.text);
            clearSearchIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the model from the condition list but, unlike the single-condition handler, leaves
     * hint and clear icon unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MainSearchConditionListEvent event) {
        if (event != null) {
            searchValue = new SearchValueModel(event.searchConds);
        }
    }

    public boolean getSearchFlag() {
        return searchFlag;
    }

    @Override
    public void setPresenter(CustomerMainContract.MainPresenter presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.customer_main_layout;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    /**
     * The fragment itself serves as the UI screen object handed back to callers.
     */
    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void prepareContentView() {

    }

    /**
     * The adapter ignores the fragments argument and reads the presenter's list on every call, so
     * page count and content follow whatever that list holds.
     */
    @Override
    public void showFragments(List<Fragment> fragments) {
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return presenter21.getFragments().get(i);
            }

            @Override
            public int getCount() {
                return presenter21.getFragments().size();
            }
        };
        mViewPager.setAdapter(pagerAdapter);

        // List mode starts clue-list timing as soon as the pager is built; search mode starts its
        // timing from the title bar click or page selection.
        if (!isSearchResultPage) {
            TrackUtil.trackDuration("native_custom_2_4_ClueList", "pv", "2c");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueList");
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each selection closes the other page's timer and opens its own; for example, in
                // list mode moving to page 1 ends the clue list timer and starts the customer list
                // timer.
                if (i == 0) {
                    //这个埋点要看是在搜索页还是列表页
                    //埋点搜索线索
                    if (isSearchResultPage) {
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustSearch");
                        TrackUtil.trackDuration("native_custom_2_4_ClueSearch", "pv", "2c");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
                    } else {
                        //埋点线索列表
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustList");
                        TrackUtil.trackDuration("native_custom_2_4_ClueList", "pv", "2c");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueList");
                    }
                } else if (i == 1) {
                    //这个埋点要看是在搜索页还是列表页
                    //埋点搜索客户
                    if (isSearchResultPage) {
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
                        TrackUtil.trackDuration("native_custom_2_3_CustSearch", "pv", "2c");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustSearch");
                    } else {
                        //埋点客户列表
                        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueList");
                        TrackUtil.trackDuration("native_custom_2_3_CustList", "pv", "2c");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustList");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Initial page follows the presenter's tab: 1 shows the second page, any other value or a
        // missing presenter shows the first.
        if (presenter21 != null && presenter21.getCurrentTab() == 1) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }


        // Linked only after the adapter and initial item are set, so the tab bar binds to a pager
        // that already has its pages.
        tabBar.setViewPager(mViewPager);
    }

    /**
     * Wraps a name in a CustomerTabItem so every tab has the same look.
     */
    private View createTabView(String name) {
        CustomerTabItem tabItem = new CustomerTabItem(getContext());
        tabItem.setTitle(name);
        return tabItem;
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(text);
    }

    /**
     * Uses the root layout's window token; the service null check keeps this from failing where no
     * input manager is returned.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) mLayoutMain.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mLayoutMain.getWindowToken(), 0);
        }
    }

    /**
     * Null entries are skipped, so for a list of [A, null, B] two tabs are added. Weight 1 with
     * wrap-content width makes the tabs share the bar width equally, each centred; tabs are added
     * only on KITKAT or newer.
     */
    @Override
    public void showTypes(final List<CustomerTypeModel> types) {
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                CustomerTypeModel customerType = types.get(i);
                if (customerType == null) {
                    continue;
                }
                View tabView = createTabView(customerType.getTag());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    layoutParams.gravity = Gravity.CENTER;
                    tabView.setLayoutParams(layoutParams);
                    tabBar.addTab(tabView, customerType.getTypeKey(), customerType.getFragment(), true);
                }
            }
            // Maps the checked tab's tag back to a type by comparing typeKey, then tells the
            // presenter which customer type is selected.
            tabBar.setTabChangeListener(new TabBarViewPage.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(int checkedId, String tag, Fragment fragment) {
                    for (int i = 0; i < types.size(); i++) {
                        CustomerTypeModel customerType = types.get(i);
                        String typeKey = customerType.getTypeKey();
                        if (typeKey.equals(tag)) {
                            presenter21.selectTab(customerType.getCustomerType());
                        }
                    }
                }
            });
        }
        // Same rule as the pager: tab 1 when the presenter's current tab is 1, otherwise tab 0.
        if (presenter21 != null && presenter21.getCurrentTab() == 1) {
            tabBar.setCurrentTabViewPage(1);
        } else {
            tabBar.setCurrentTabViewPage(0);
        }

    }

    /**
     * Shows the empty layout and hides the list, search and pager views together.
     */
    @Override
    public void onTabsReady() {
        emptyLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * Finishes the host only when it is a CustomerMainActivity, so the fragment never closes some
     * other activity that embeds it.
     */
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

    /**
     * The presenter call runs after the view is torn down, then the EventBus subscription made in
     * init is removed so no events reach a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter21.loadTypes();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Search and list layouts are mutually exclusive; exactly one of them is visible.
     */
    private void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * Counterpart of showSearchLayout for the plain list mode.
     */
    private void showListLayout() {
        searchLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the popup entries from the two permissions, so the list holds one or both add actions
     * depending on what the user may change.
     */
    private void showAddPopup() {

        List<String> items = new ArrayList<>();
        if (CustomerAuthManager.hasPotentialAlterAuth()) {
            items.add("新增线索");
        }
        if (CustomerAuthManager.hasCustomerAlterAuth()) {
            items.add("新增客户");
        }

        final StringListSelectPopWindow selectPopWindow = new StringListSelectPopWindow(getActivity(), mLayoutMain);
        selectPopWindow.setItems(items);
        selectPopWindow.setDelegate(new StringListSelectPopWindow.PopupWindowDelegate() {
            @Override
            public void onItemClick(String item) {
                // Matches the clicked text against the same strings used to build the list; clue
                // maps to CUSTOMER_TYPE 0 and customer to 1, matching the tab numbering used
                // elsewhere.
                if ("新增线索".equalsIgnoreCase(item)) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_add_customer");
                    Intent intent = new Intent(context, CustomerSelectTypeActivity.class);
                    intent.putExtra("CUSTOMER_TYPE", 0);
                    startActivity(intent);
                } else if ("新增客户".equalsIgnoreCase(item)) {
                    TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_add_customer");
                    Intent intent = new Intent(context, CustomerSelectTypeActivity.class);
                    intent.putExtra("CUSTOMER_TYPE", 1);
                    startActivity(intent);
                }
            }
        });
        // On dismiss the popup calls its own allAlpha, so dismissal always goes through this
        // listener however the popup is closed.
        selectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectPopWindow.allAlpha();
            }
        });
        selectPopWindow.show();
    }
}
