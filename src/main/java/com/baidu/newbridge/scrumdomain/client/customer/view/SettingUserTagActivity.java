/*
 * Lets the user edit a customer's tag list and save it through the presenter. Tags passed in
 * through the intent are shown as removable chips in a TagLayout. New tags come either from a
 * trailing edit field or from clicks on suggestions in a list. selectedTags is the state that
 * every add and remove path updates, and canAddTag, containsTag and isTagLimitReached guard the
 * adds. Typing is debounced through a Handler so the presenter is asked for suggestions 500 ms
 * after the last keystroke, and its results come back through showTags. showLoading posts a
 * refresh event that this activity's own subscriber receives, which closes the screen.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.SettingUserTagContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTagsRepository;
import com.baidu.newbridge.scrumdomain.client.customer.model.UserHistoryTags;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.SettingUserTagPresenter;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.topsaler.customui.taglayout.TagLayout;
import com.baidu.topsaler.customui.taglayout.TagView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SettingUserTagActivity extends CustomerBaseActivity implements SettingUserTagContract.View {
    private BGATitleBar mBGATitleBar;
    private TagLayout tagLayout;
    private ListView mListView;
    private SettingUserTagContract.Presenter presenter;

    private AssociateSearchAdapter associateAdapter;
    /**
     * Tags currently chosen; the add paths check it for duplicates, and its size is what the limit
     * check counts.
     */
    private List<String> selectedTags = new ArrayList<>();
    private UserTagEditText tagEditText;
    private TextView emptyView;
    /**
     * Keeps the list read from the intent; selectedTags gets copies of its entries rather than
     * sharing it.
     */
    private List<String> historyTags = new ArrayList<>();

    /**
     * Together with searchRunnable this forms the debounce: each input change cancels the pending
     * run and posts it again.
     */
    private Handler handler = new Handler();
    /**
     * Read when the runnable fires, so the search uses the latest text typed, not the text from
     * when the run was first posted.
     */
    private String keyword;

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.addTag(keyword);
        }
    };

    @Override
    protected void initEvent() {
        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightCtv() {
                // 确保添加之后再保存标签
                if (!TextUtils.isEmpty(tagEditText.getTagText())) {
                    if (canAddTag(tagEditText.getTagText().trim())) {
                        selectedTags.add(tagEditText.getTagText());
                    }
                }
                presenter.saveTags(selectedTags);
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy; without it onEvent would never receive the
        // refresh event that closes this screen.
        EventBus.getDefault().register(this);
        mBGATitleBar = findViewById(R.id.title_bar);
        tagLayout = findViewById(R.id.tagLayout);

        // Missing extras fall back to 0 for both the user type and the customer id.
        int userType = getIntent().getIntExtra("userType", 0);
        long customerId = getIntent().getLongExtra("customerId", 0);
        UserHistoryTags tags = (UserHistoryTags) getIntent().getSerializableExtra("TAG_USER");
        // Only a non-null, non-empty history list is shown; otherwise the screen starts with no
        // chips.
        if (tags != null && tags.getTags() != null && tags.getTags().size() > 0) {
            historyTags = tags.getTags();
            //显示标签
            selectedTags.addAll(historyTags);
            for (int i = 0; i < selectedTags.size(); i++) {
                String tagStr = selectedTags.get(i);
                tagLayout.addTag(tagStr, ResourcesManager.getDrawableId("tag_view_delete"), 5);
            }
        }

        // The edit view is added after the history chips, so it is the last child that suggestion
        // clicks later insert in front of.
        tagEditText = new UserTagEditText(this);
        tagLayout.setEditTagView(tagEditText);
        tagLayout.addEditTagView(tagEditText);

        tagEditText.setMaxEms(10);
        tagEditText.setOnEditTagViewEventListener(new UserTagEditText.EditTagViewEventListener() {
            @Override
            public boolean shouldAddTag(String str) {
                return canAddTag(str);
            }

            @Override
            public void onInputChanged(String str) {
                if (!TextUtils.isEmpty(str)) {
                    // 输入停顿500毫秒后再联想搜索
                    if (searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                    }
                    keyword = str;
                    handler.postDelayed(searchRunnable, 500);
                } else {
                    // Clearing the field empties the suggestion list without starting a search.
                    showTags(new ArrayList<String>());
                }
            }

            @Override
            public void onTagCommitted(String tag) {
                // This callback appends without checks of its own; the filtering is left to
                // shouldAddTag, which uses canAddTag.
                selectedTags.add(tag);
            }

            @Override
            public void onMaxLengthExceeded() {
                showToast("个性标签最多10个字");
            }
        });
        tagLayout.setTagCheckListener(new TagView.OnTagCheckListener() {
            @Override
            public void onTagCheck(int pos, String text, boolean isChecked) {
                // A click on a chip removes it from the layout by position and from selectedTags
                // by text; List.remove drops the first equal entry.
                tagLayout.removeTag(pos);
                selectedTags.remove(text);
            }
        });
        mListView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);

        // Created only after the list and empty views are found, so any view callback made during
        // start() finds them assigned.
        presenter = new SettingUserTagPresenter(this, CustomerTagsRepository.getInstance(), userType, customerId);
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        // showLoading posts an event with code 0, so after a save this activity receives its own
        // event and finishes.
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void showLoading() {
        // 通知客户详情页刷新
        EventBus.getDefault().post(new CustomerDetailAllRefreshEvent(0));
        showToast("保存成功");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showTags(List<String> tags) {
        // The first call wraps the given list in a new adapter; later calls refill that same
        // adapter list in place.
        if (associateAdapter == null) {
            associateAdapter = new AssociateSearchAdapter(this, tags);
            mListView.setAdapter(associateAdapter);
        } else {
            associateAdapter.setList(tags);
            associateAdapter.notifyDataSetChanged();
        }
        // Replaced on every call; the clicked string comes from the view tag that the adapter's
        // getView sets.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectStr = (String) view.getTag();
                if (containsTag(selectStr)) {
                    showToast("不能添加重复标签");
                } else if (isTagLimitReached()) {
                    showToast("最多添加10个标签");
                } else {
                    selectedTags.add(selectStr);
                    // Inserts before the last child, the edit field; with 3 chips plus the field
                    // the count is 4, so the new chip goes to index 3.
                    tagLayout.insertTag(selectStr, ResourcesManager.getDrawableId("tag_view_delete"), 5, tagLayout.getChildCount() - 1);
                }
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });
    }

    @Override
    public void showDialog(String str, boolean canBack) {
        super.showDialog(str, canBack);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showTagEmpty() {
        // showTagEmpty shows the suggestion list and hides the empty view; showTagSaved does the
        // reverse.
        emptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTagSaved() {
        emptyView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_customer_tag;
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {

    }


    @Override
    public Object getUiScreen() {
        return null;
    }


    public void setPresenter(SettingUserTagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void finishView() {
        finish();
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
     * 是否已包含某个标签
     */
    private boolean containsTag(String tag) {
        if (selectedTags.isEmpty()) {
            return false;
        }
        if (selectedTags.contains(tag)) {
            return true;
        }
        return false;
    }

    /**
     * 已选中的标签数量是否已达到上限
     */
    private boolean isTagLimitReached() {
        // True at 5 or more selected tags: with 4 chips one more add is allowed, and with 5 every
        // add path refuses.
        return selectedTags.size() >= 5;
    }

    /**
     * 判断当前输入标签是否合理，可以加到文本
     *
     * @param tag 用户输入
     */
    private boolean canAddTag(String tag) {
        // Checks run in the order empty, duplicate, limit; the first failure shows its toast and
        // returns false, so only one message appears.
        if (TextUtils.isEmpty(tag)) {
            showToast("标签不能为空");
            return false;
        }
        if (containsTag(tag)) {
            showToast("不能添加重复标签");
            return false;
        }
        if (isTagLimitReached()) {
            showToast("最多添加10个标签");
            return false;
        }
        return true;
    }

    public class AssociateSearchAdapter extends ArrayAdapter {
        private List<String> tags;
        private Context mContext;

        public AssociateSearchAdapter(Context context, List<String> tags) {
            super(context, android.R.layout.activity_list_item, tags);
            this.mContext = context;
            this.tags = tags;
        }

        /**
         * Clears and refills the list passed to the constructor, which the ArrayAdapter base also
         * counts from, so getCount follows the new contents.
         */
        public void setList(List<String> list) {
            tags.clear();
            tags.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is ignored; the tag stores the
            // string for the click handler in showTags.
            View view = View.inflate(mContext, R.layout.customer_tag_item, null);
            TextView title = view.findViewById(R.id.tv_tag);
            title.setText(tags.get(position));
            view.setTag(tags.get(position));
            return view;
        }
    }
}
