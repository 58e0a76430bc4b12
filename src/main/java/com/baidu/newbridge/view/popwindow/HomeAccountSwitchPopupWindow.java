/*
 * Shows a bottom-anchored popup listing logged-in accounts so the user can pick one. On each show
 * the popup dims the activity window and asks its adapter to reload accounts from the login store.
 * The chosen User goes to a PopupWindowDelegate, while the close button only dismisses. The
 * adapter puts the current account first, followed by at most four other accounts ordered by
 * lastLoginTime, and marks the current one with a check icon and blue text. Nothing in this class
 * calls allAlpha, so the owner has to call it to undo the dimming.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.login.manger.MultipleLoginManager;
import com.baidu.newbridge.login.model.QueryLoginDBListener;
import com.baidu.newbridge.utils.LogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAccountSwitchPopupWindow extends BasePopupWindowDF {
    private RecyclerView mListRV;
    private ImageView mCloseBtn;
    private HomeAccountSwitchAdapter mAdapter;

    /**
     * The base constructor inflates the layout at full width and wrapped height. mListRV is
     * dereferenced right after it, so findView must already have run by then.
     */
    public HomeAccountSwitchPopupWindow(Activity activity, View view, PopupWindowDelegate delegate) {
        super(activity, R.layout.popwindow_home_account_switch, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdapter = new HomeAccountSwitchAdapter(activity);
        mAdapter.setDelegate(delegate);
        mListRV.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_color_efeff4_shape));
        mListRV.addItemDecoration(dividerItemDecoration);
        mListRV.setAdapter(mAdapter);
    }

    @Override
    public void show() {
        // Reloading before showing means accounts stored since construction appear in the list.
        refreshAccountList();
        setBackgroundAlpha(0.5f);
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
        // This colour has alpha 0, so the popup background is transparent. The focus and
        // outside-touch settings below are made after showAtLocation, and PopupWindow applies such
        // changes to a showing popup only on the next show or update.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true); // 设置PopupWindow可触摸补popupwindow外围：true为可触摸，默认为false
    }

    @Override
    protected void processLogic() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void findView() {
        mCloseBtn = (ImageView) getViewById(R.id.close_btn);
        mListRV = (RecyclerView) getViewById(R.id.list_recycler_view);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //制定透明度
        mActivity.getWindow().setAttributes(lp); //应用透明度
    }

    public void refreshAccountList() {
        if (mAdapter != null) {
            mAdapter.refreshListData();
        }
    }

    /**
     * Restores full opacity to the activity window after the 0.5 dimming applied by show.
     */
    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    public interface PopupWindowDelegate {
        void onCancelClick();

        void onItemClick(User user);
    }

    /**
     * Rows come only from showList, which convertFromMap clears and refills in place, so the list
     * object bound to the RecyclerView never changes.
     */
    private static class HomeAccountSwitchAdapter extends RecyclerView.Adapter<AccountSwitchVH> {
        private Context context;
        private PopupWindowDelegate delegate;
        private List<User> showList = new ArrayList<>();//展示list
        private Map<String, User> userMap = new HashMap<>();

        /**
         * usingUser is read once, in the constructor, so a later account switch is not reflected
         * until a new adapter is built.
         */
        private User usingUser;//当前账号

        public HomeAccountSwitchAdapter(Context context) {
            usingUser = AccountUtil.getAccountInstance().getCurrentUser();
            this.context = context;
            refreshListData();
        }

        @Override
        public AccountSwitchVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.account_select_popup_item, parent, false);
            return new AccountSwitchVH(itemView);
        }

        @Override
        public void onBindViewHolder(AccountSwitchVH holder, int position) {
            final User userItem = showList.get(position);
            holder.mLabel.setText(userItem.getAccount());
            // The current row is matched by an exact, case-sensitive account string, while
            // convertFromMap removes the current user from the map by its lowercased key.
            if (usingUser.getAccount().equals(userItem.getAccount())) {
                holder.mSelectIV.setImageResource(R.drawable.ic_check_icon);
                holder.mLabel.setTextColor(ResourcesManager.getColor(R.color.navi_blue));
            } else {
                holder.mSelectIV.setImageResource(0);
                holder.mLabel.setTextColor(ResourcesManager.getColor(R.color.hex_1d1d1d));
            }

            // The click redraws the rows without changing any selection state and forwards the
            // tapped user. Any switching is left to the delegate.
            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetChanged();
                    if (delegate != null) {
                        delegate.onItemClick(userItem);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return showList.size();
        }

        public void setDelegate(PopupWindowDelegate delegate) {
            this.delegate = delegate;
        }

        public void refreshListData(){
            //复用登录相关的数据表
            MultipleLoginManager.getInstance().queryLoginAccounts(new QueryLoginDBListener() {
                @Override
                public void onSuccess(Map<String, User> data) {
                    // userMap holds the same map object that convertFromMap then mutates by
                    // removing the current account.
                    userMap = data;
                    convertFromMap(data, showList);
                    notifyDataSetChanged();
                    LogUtil.e("MultipleLoginManager", "[Adapter]读取切换账号数据库成功");
                }

                // A failed query only logs, and the rows stay as they were.
                public void onFail() {
                    LogUtil.e("MultipleLoginManager", "[Adapter]读取切换账号数据库失败");
                }
            });
        }

        public void convertFromMap(Map<String, User> map, List<User> list) {
            // On null or empty data the method returns before clearing, so an empty load keeps the
            // previous rows.
            if (map == null || list == null || map.size() == 0) {
                return;
            }

            list.clear();

            //当前账号
            map.remove(usingUser.account.toLowerCase());
            // The current account's lowercased key is removed first so it cannot appear twice. The
            // current user is then placed at index 0 whether or not the map contained it.
            list.add(usingUser);

            //之前老账号做排序登录时间排序
            Comparator<Map.Entry<String, User>> comparator = new Comparator<Map.Entry<String, User>>() {
                @Override
                public int compare(Map.Entry<String, User> o1, Map.Entry<String, User> o2) {
                    // A larger lastLoginTime sorts first. For example, compare(100, 200) returns
                    // 200 - 100 = 100, which places the entry with 200 ahead.
                    return (int) (o2.getValue().lastLoginTime - o1.getValue().lastLoginTime);
                }
            };

            List<Map.Entry<String, User>> entryList = new ArrayList<>(map.entrySet());
            Collections.sort(entryList, comparator);

            for (int i = 0; i < entryList.size(); i++) {
                // This caps the other accounts at four, so the list holds at most five rows. For
                // example, seven other accounts give the current one plus the first four after
                // sorting.
                if (i >= 4) {
                    break;
                }
                list.add(entryList.get(i).getValue());
            }
            for (int j = 0; j < list.size(); j++) {
                LogUtil.d("MultipleLoginManager", "列表展示-" + list.get(j).account);
            }
        }
    }

    /**
     * ButterKnife.bind fills the three annotated fields through the matching _ViewBinding class
     * when a row holder is created.
     */
    public static class AccountSwitchVH extends RecyclerView.ViewHolder {
        @BindView(2131296332)
        TextView mLabel;
        @BindView(2131296335)
        ImageView mSelectIV;
        @BindView(2131296331)
        RelativeLayout mRootView;

        public AccountSwitchVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
