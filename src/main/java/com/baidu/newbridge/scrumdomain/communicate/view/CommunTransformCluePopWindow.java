/*
 * A popup that lists a cached lead's contact details and offers primary, secondary and cancel
 * actions. showContacts stores the cache entry and fills the ListView from buildContacts through
 * MyAdapter. The primary and secondary buttons hand that stored entry to the delegate; cancel only
 * dismisses. In each row, phone, landline, WeChat and QQ values are masked through ContentParser
 * unless the logged-in account's authority allows showing them.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.ContentParser;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

// 选择联系人信息 弹出框
public class CommunTransformCluePopWindow extends BasePopupWindow {
  private PopupWindowDelegate delegate;
  private ListView contactList;
  private TextView primaryButton;
  private TextView cancelButton;
  private TextView secondaryButton;
  /**
   * Set by showContacts and handed back in both delegate callbacks. If a button is tapped before
   * showContacts runs, the delegate receives null.
   */
  private PotCustCache.Cache cache;

  public CommunTransformCluePopWindow(Activity context, View v) {
    // The -1 width argument equals the platform MATCH_PARENT constant, unlike the -2 WRAP_CONTENT
    // values used by the other popups in this package.
    super(context, R.layout.popup_window_commun_clue_choose_info, v, -1, -2);
  }

  @Override
  protected void setListener() {
    primaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (delegate != null) {
          // The window stays open after this call, because only the cancel button dismisses it
          // from inside this class.
          delegate.onPrimaryClick(cache);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    secondaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (delegate != null) {
          delegate.onSecondaryClick(cache);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  protected void findView() {
    contactList = (ListView) getViewById(R.id.contact_list_view);
    primaryButton = (TextView) getViewById(R.id.primary_btn);
    cancelButton = (TextView) getViewById(R.id.cancel_btn);
    secondaryButton = (TextView) getViewById(R.id.secondary_btn);
  }

  @Override
  protected void processLogic() {

  }

  @Override
  public void show() {
    showAsDropDown(mAnchorView, 0, 0);
  }

  /**
   * contactList must already be found before this runs. Each call builds a new adapter that
   * replaces the previous rows.
   */
  public void showContacts(PotCustCache.Cache entity) {
    cache = entity;
    List<CommunClueContactInfo> contacts = buildContacts(entity);
    MyAdapter adapter = new MyAdapter(mActivity, contacts);
    contactList.setAdapter(adapter);
  }

  /**
   * Builds rows in a fixed order: numbered phones first, then email, landline, WeChat and QQ.
   * Empty or null text fields are skipped. For example, two phones plus a QQ give the rows 手机1,
   * 手机2 and QQ. A null entity gives an empty list.
   */
  private List<CommunClueContactInfo> buildContacts(PotCustCache.Cache entity) {
    List<CommunClueContactInfo> contacts = new ArrayList<>();
    if (entity == null) return contacts;
    // getLatestPhone must return a list, not null, since isEmpty is called on it directly. An
    // empty list adds no phone rows.
    if (!entity.getLatestPhone().isEmpty()) {
      for (int i = 0; i < entity.getLatestPhone().size(); i++) {
        String phone = entity.getLatestPhone().get(i);
        // Labels count from 1, so the phone at index 0 becomes 手机1.
        contacts.add(new CommunClueContactInfo("手机" + (i + 1), phone));
      }
    }
    if (!TextUtils.isEmpty(entity.email)) {
      contacts.add(new CommunClueContactInfo("邮箱", entity.email));
    }
    if (!TextUtils.isEmpty(entity.landline)) {
      contacts.add(new CommunClueContactInfo("座机", entity.landline));
    }
    if (!TextUtils.isEmpty(entity.wechat)) {
      contacts.add(new CommunClueContactInfo("微信", entity.wechat));
    }
    if (!TextUtils.isEmpty(entity.qq)) {
      contacts.add(new CommunClueContactInfo("QQ", entity.qq));
    }
    return contacts;
  }

  public void setDelegate(PopupWindowDelegate listener) {
    delegate = listener;
  }

  public interface PopupWindowDelegate {

    void onPrimaryClick(PotCustCache.Cache cache);

    void onSecondaryClick(PotCustCache.Cache cache);
  }

  /**
   * Adapter over the built contact list. Each row is inflated from view_commun_info_item and
   * filled with the label and a possibly masked value.
   */
  class MyAdapter extends ArrayAdapter {
    private Context mContext;
    private List<CommunClueContactInfo> contacts;

    public MyAdapter(Context context, List<CommunClueContactInfo> objects) {
      // The framework layout id satisfies the superclass constructor; the visible rows come from
      // getView.
      super(context, android.R.layout.activity_list_item, objects);
      mContext = context;
      contacts = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      //加载条目布局
      View view = View.inflate(mContext, R.layout.view_commun_info_item, null);

      //取出键和值的文本框
      TextView key = (TextView) view.findViewById(R.id.key_text);
      TextView value = (TextView) view.findViewById(R.id.value_text);

      CommunClueContactInfo contactInfo = contacts.get(position);
      key.setText(contactInfo.getKey());
      value.setText(displayValue(contactInfo.getKey(), contactInfo.getValue()));
      return view;
    }

    /**
     * Classifies a label by substring: 手机 gives 0, 座机 1, 微信 2 and QQ 3; anything else, or an empty
     * label, gives -1. displayValue only checks for -1, so 邮箱 rows are never masked.
     */
    private int typeIndex(String key) {
      if (TextUtils.isEmpty(key)) return -1;
      else if (key.contains("手机")) return 0;
      else if (key.contains("座机")) return 1;
      else if (key.contains("微信")) return 2;
      else if (key.contains("QQ")) return 3;

      return -1;
    }

    // 处理显示信息
    private String displayValue(String key, String val) {
      if (typeIndex(key) == -1) {
        return val;
      } else {
        // A classified value is shown in full only when checkTelephone is not -1 and
        // canShowContactNumberByOther is true. For example, if checkTelephone is -1, the value
        // goes through ContentParser.formatPhoneNumbers instead.
        if (LoginLogic.getInstance().authority.checkTelephone != -1 && LoginLogic.getInstance().authority.canShowContactNumberByOther) {
          return val;
        }
      }

      return ContentParser.formatPhoneNumbers(val);
    }
  }
}
