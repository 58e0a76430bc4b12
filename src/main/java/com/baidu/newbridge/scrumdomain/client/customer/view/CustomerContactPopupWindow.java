/*
 * Shows a popup listing contact strings, where a tap acts on the entry according to contactType
 * and a long press copies the entry to the clipboard. findView caches the list view, its context
 * and the dismiss button. show then builds a fresh ContentAdapter over contacts, sends its
 * position-based callbacks back to performContact and copyToClipboard, caps the list height and
 * shows the window at the top of mAnchorView. The adapter and the popup hold the same contacts
 * list reference, so a reported position indexes the same entries in both.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CustomerContactPopupWindow extends BasePopupWindow {

    protected CustomerContactPopupWindow() {
        super(null, 0, null, 0, 0);
    }

    private View dismissButton;
    private ListView mListView;
    private Context mContext;
    private int contactType;
    private List<String> contacts;

    @Override
    protected void findView() {
        mListView = (ListView) getViewById(R.id.listview);
        // The list view's context is reused to build the adapter, start activities and reach the
        // clipboard service.
        mContext = mListView.getContext();
        dismissButton = getViewById(R.id.cl_popup_window_dismiss);
    }

    @Override
    protected void setListener() {
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void show() {
        // A new adapter is built on every show, so the current contacts and contactType are picked
        // up each time the popup opens.
        ContentAdapter contentAdapter = new ContentAdapter(mContext, contacts, contactType);
        contentAdapter.setOnItemClickListener(new ContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // With a null list the adapter reports zero rows, so this guard only matters if
                // contacts changes after the adapter is built.
                if (contacts != null) {
                    performContact(contacts.get(pos));
                }
            }

            @Override
            public void onItemLongClick(int pos) {
                copyToClipboard(contacts.get(pos));
            }
        });
        mListView.setAdapter(contentAdapter);
        // Must follow setAdapter, because limitListHeight reads the adapter back from the list
        // view and returns early when there is none.
        limitListHeight(mListView);
        showAtLocation(mAnchorView, Gravity.TOP, 0, 0);
    }

    // With more than four items, the list is capped at four and a half rows.
    private void limitListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.getCount() > 4) {
            View view = adapter.getView(0, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the first row is measured at
            // its natural height and stands in for every row.
            view.measure(0, 0);
            int height = view.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // For example, a 48 px row with six entries gives a list height of 216 px, so half of
            // the fifth row shows and hints that the list scrolls.
            layoutParams.height = (int) (height * 4.5);
            listView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Inflates one row per string and attaches click and long-click listeners to each row; both
     * listeners report the row's position rather than the string.
     */
    public static class ContentAdapter extends ArrayAdapter {
        private OnItemClickListener itemClickListener;

        private List<String> mList;

        private int type = 0;

        public ContentAdapter(Context context, List<String> list, int type) {
            super(context, R.layout.layout_popup_window_list_item, list);
            this.mList = list;
            this.type = type;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but both listeners are attached again on every bind, so a
            // recycled row reports its new position and not the old one.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.layout_popup_window_list_item, null);
            }
            TextView contactText = (TextView) convertView.findViewById(R.id.contact_text);
            contactText.setText(mList.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of throwing.
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        public String getItemText(int position) {
            return mList.get(position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);

            void onItemLongClick(int position);
        }
    }

    // Contact type: 0 phone, 1 mail, 2 QQ, 3 WeChat.
    private void performContact(String item) {
        if (item == null) {
            return;
        }
        // Values outside 0 to 3 reach the default branch and do nothing.
        switch (contactType) {
            case 0:
                // The listener hears of the action before the intent starts, so it is told even
                // when starting the activity then fails.
                if (clickListener != null) {
                    clickListener.onCallClick();
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + item));
                    // mContext comes from a view and need not be an Activity; starting an activity
                    // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("无法拨通，请检查格式是否正确！");
                }
                break;
            case 1:
                if (clickListener != null) {
                    clickListener.onMailClick();
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + item));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("无法发送，请检查格式是否正确！");
                }

                break;
            case 2:
                if (clickListener != null) {
                    clickListener.onQqClick();
                }
                try {
                    // The entry is appended to the URL as given, without encoding.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + item;
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showToast("无法跳转到QQ，请检查您是否安装了QQ！");
                }

                break;
            case 3:
                if (clickListener != null) {
                    clickListener.onWeChatClick();
                }
                try {
                    Intent intent = new Intent();
                    // The intent targets the WeChat launcher activity explicitly and carries no
                    // data, so the entry itself is only checked for null and is not passed on.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("无法跳转到微信，请检查您是否安装了微信！");
                }

                break;
            default:
                break;
        }
    }

    public interface TypeClickListener {
        void onCallClick();

        void onMailClick();

        void onQqClick();

        void onWeChatClick();
    }

    public void copyToClipboard(String item) {
        try {
            ClipboardManager cmb = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The label describes the clip; only item is copied, and the toast confirms it.
            ClipData clipData = ClipData.newPlainText("已复制内容", item);
            cmb.setPrimaryClip(clipData);
            ToastUtil.showToast("成功复制到剪贴板");
        } catch (Exception e) {
            // Failures, such as a missing clipboard service, are only printed and are not reported
            // to the user.
            e.printStackTrace();
        }
    }

    /**
     * Told which kind of contact action was started; when it is null, each branch skips the
     * notification.
     */
    private TypeClickListener clickListener;
}
