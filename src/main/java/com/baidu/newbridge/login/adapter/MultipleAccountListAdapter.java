/*
 * Backs a list of saved login accounts. refreshListData asks MultipleLoginManager for the stored
 * accounts, keyed by lowercase account name, and the overridden notifyDataSetChanged then rebuilds
 * showList from that map before the view redraws. getView renders each entry. When the map is
 * non-empty, the signed-in user comes first, followed by up to four others ordered by most recent
 * login. While there are fewer than five rows, a placeholder row is added and drawn as an
 * add-account button. setDeleteMode switches rows between tap-to-switch and showing delete
 * buttons, but it does not redraw, so callers must call notifyDataSetChanged afterwards.
 */
package com.baidu.newbridge.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.login.MultipleAccountLoginActivity;
import com.baidu.newbridge.login.manger.MultipleLoginManager;
import com.baidu.newbridge.login.model.QueryLoginDBListener;
import com.baidu.newbridge.utils.AccountCopySPUtils;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleAccountListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Read on every getView call to choose between switch behaviour and delete behaviour.
     */
    private boolean deleteMode = false;
    private List<User> showList = new ArrayList<>();
    /**
     * Keyed by lowercase account name, which the removals in the delete handler and in
     * convertFromMap rely on.
     */
    private Map<String, User> userMap = new HashMap();
    private Activity activity;
    /**
     * Captured once when the adapter is built; later rows are compared against this snapshot.
     */
    private User usingUser = AccountUtil.getAccountInstance().getCurrentUser();

    /**
     * constructor
     *
     * @param context getContext
     */
    public MultipleAccountListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public int getCount() {
        // The count includes the add-account placeholder row when one is present.
        return showList.size();
    }

    @Override
    public Object getItem(int i) {
        return showList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Reuses a recycled row when possible, reading its cached views from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.list_item_multiple_account, null);
            viewHolder.accountText = view.findViewById(R.id.account_text_view);
            viewHolder.roleNameText = view.findViewById(R.id.role_name_text_view);
            viewHolder.icon = view.findViewById(R.id.account_icon);
            viewHolder.accountLayout = view.findViewById(R.id.account_info_layout);
            viewHolder.deleteButton = view.findViewById(R.id.delete_button);
            viewHolder.currentTag = view.findViewById(R.id.current_tag_layout);

            viewHolder.addContainer = view.findViewById(R.id.add_btn__container);
            viewHolder.addButton = view.findViewById(R.id.add_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final User user = (User) getItem(position);

        // Identifies the placeholder built in convertFromMap: its account is this adapter's hash
        // code as text (e.g. 12345 gives "12345"), and its token is empty.
        if (String.valueOf(this.hashCode()).equals(user.account) && TextUtils.isEmpty(user.token)) {
            viewHolder.accountLayout.setVisibility(View.GONE);
            viewHolder.addContainer.setVisibility(View.VISIBLE);
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes an empty account, whereas tapping a saved account row passes that
                    // account's name.
                    MultipleLoginManager.getInstance().onBlinkDisconnected(activity, "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (user.account.equalsIgnoreCase(usingUser.account)) {
            viewHolder.accountLayout.setVisibility(View.VISIBLE);
            viewHolder.addContainer.setVisibility(View.GONE);
            viewHolder.accountText.setText(usingUser.account);
            viewHolder.roleNameText.setText(AccountUtils.getRoleName());
        } else {
            viewHolder.accountLayout.setVisibility(View.VISIBLE);
            viewHolder.addContainer.setVisibility(View.GONE);
            viewHolder.accountText.setText(user.account);

            // Role names for the other accounts are read from preferences, under a key prefix plus
            // that account's login id.
            String key = AccountCopySPUtils.getLoginIdMulti(user.account);
            String roleName = PreferencesUtil.getString("KEY_HOME_ROLE_NAME_" + key, "");
            viewHolder.roleNameText.setText(roleName);
        }

        if (deleteMode) {
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only inside MultipleAccountLoginActivity, but the tracking
                    // event fires either way.
                    if (activity instanceof MultipleAccountLoginActivity) {
                        // 删除账号逻辑
                        showList.remove(user);
                        userMap.remove(user.account.toLowerCase());
                        MultipleLoginManager.getInstance().removeAccount(user.account);
                        notifyDataSetChanged();
                    }
                    MultipleLoginManager.getInstance().trackAccountSwitch("app_account_switch_btn_delete");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Clears the row tap so that, in delete mode, only the delete button responds.
            viewHolder.accountLayout.setOnClickListener(null);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            // The signed-in account's row never shows a delete button.
            if (user.account.equals(usingUser.account)) {
                // 隐藏当前登录账号的删除按钮
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            // 切换账号逻辑
            viewHolder.accountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the signed-in account only closes the host activity; no switch
                    // request is made.
                    if (user.account.equals(usingUser.account)) {
                        // 切回当前账号
                        if (activity instanceof MultipleAccountLoginActivity) {
                            activity.finish();
                        }
                    } else {
                        // 卡片切换账号
                        final User item = (User) getItem(position);
                        MultipleLoginManager.getInstance().onBlinkDisconnected(activity, item.account);
                    }
                    MultipleLoginManager.getInstance().trackAccountSwitch("app_account_switch_btn_checkout");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // In normal mode the delete button is hidden, and the current tag is shown only on the
            // signed-in account's row.
            viewHolder.deleteButton.setVisibility(View.GONE);
            if (user.account.equals(usingUser.account)) {
                viewHolder.currentTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.currentTag.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * 刷新账号列表数据
     */
    public void refreshListData() {
        // 读取本地存放的账号信息
        MultipleLoginManager.getInstance().queryLoginAccounts(new QueryLoginDBListener() {
            @Override
            public void onSuccess(Map<String, User> map) {
                // Swapping the map and then calling notifyDataSetChanged rebuilds showList from
                // the new data.
                userMap = map;
                notifyDataSetChanged();
                LogUtil.e("MultipleLoginManager", "[Adapter]读取切换账号数据库成功");
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // userMap数据转化为展示列表
        convertFromMap(userMap, showList);
        // showList is rebuilt before super runs, so the ListView reads the new count and rows.
        super.notifyDataSetChanged();
    }

    /**
     * 从Map转成List
     *
     * @param userMap
     * @param showList
     */
    public void convertFromMap(Map<String, User> userMap, List<User> showList) {
        // An empty or null map leaves showList as it was, so at first load the list stays empty
        // with no placeholder.
        if (userMap == null || showList == null || userMap.size() == 0) {
            return;
        }
        showList.clear();

        // 当前登录的账号换在最前面
        userMap.remove(usingUser.account.toLowerCase());
        showList.add(usingUser);

        // 对剩余的艘离线记录进行排序
        Comparator<Map.Entry<String, User>> orderComparator = new Comparator<Map.Entry<String, User>>() {
            @Override
            public int compare(Map.Entry<String, User> o1, Map.Entry<String, User> o2) {
                // descending
                long time1 = o1.getValue().lastLoginTime;
                long time2 = o2.getValue().lastLoginTime;
                // Sorts descending by lastLoginTime, so the most recent login comes first;
                // Long.compare avoids the overflow that subtraction could cause.
                return Long.compare(time2, time1);
            }
        };
        List<Map.Entry<String, User>> list = new ArrayList<>(userMap.entrySet());
        Collections.sort(list, orderComparator);
        // Four others plus the signed-in user caps real rows at five.
        int maxSize = 4; // 减去当前登录账号位
        for (int i = 0; i < list.size() && i < maxSize; i++) {
            showList.add(list.get(i).getValue());
        }

        for (int i = 0; i < showList.size(); i++) {
            LogUtil.d("MultipleLoginManager", "列表展示-" + showList.get(i).account);
        }

        // For example, the signed-in user plus two others is 3 rows, so a placeholder makes 4;
        // with four others there are 5 rows and no placeholder.
        if (showList.size() < 5) {
            // 未达上限 展示“添加至多账号登录按钮”
            User addUser = new User();
            addUser.account = String.valueOf(this.hashCode());
            addUser.token = "";
            showList.add(addUser);
        }
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * Holds the views looked up once per inflated row, stored as the row's tag.
     */
    static class ViewHolder {
        public TextView accountText;
        public TextView roleNameText;
        public ImageView icon;
        public ConstraintLayout accountLayout;
        public TextView deleteButton;
        public LinearLayout currentTag;
        public LinearLayout addContainer;
        public ConstraintLayout addButton;
    }
}
