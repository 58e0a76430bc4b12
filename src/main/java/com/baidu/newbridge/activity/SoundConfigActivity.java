/*
 * Shows the notification sound settings page: five rows that each open an edit screen, and a tip
 * under each naming the tone currently set for the signed-in account. Views are injected by
 * SoundConfigActivity_ViewBinding, which also routes clicks to the @OnClick methods. The tips are
 * rebuilt in onResume, so coming back from an edit screen shows the new choice.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.view.BGATitleBar;

public class SoundConfigActivity extends BaseFragActivity {


  /**
   * Filled by the binding class; these fields are null again after unbind.
   */
  @BindView(R.id.new_visitor_layout)
  RelativeLayout mNewVisitorLayout;

  @BindView(R.id.new_msg_layout)
  RelativeLayout mNewMsgLayout;

  @BindView(R.id.new_commun_layout)
  RelativeLayout mNewCommunLayout;

  @BindView(R.id.new_clue_arrive_layout)
  RelativeLayout mNewClueArriveLayout;

  @BindView(R.id.tv_clue_title)
  TextView tvClueTitle;

  @BindView(R.id.clue_alloc_layout)
  RelativeLayout mClueAllocLayout;

  @BindView(R.id.new_visitor_tip)
  TextView mNewVisitorTip;

  @BindView(R.id.new_commun_tip)
  TextView mNewCommunTip;

  @BindView(R.id.new_msg_tip)
  TextView mNewMsgTip;

  @BindView(R.id.new_clue_tip)
  TextView mNewClueTip;

  @BindView(R.id.clue_alloc_tip)
  TextView mClueAllocTip;

  /**
   * Account used to look up every sound setting; stays null when no user is signed in.
   */
  private String mAccountName;

  @OnClick(R.id.new_visitor_layout)
  public void onNewVisitorClick() {
    // MODIFY_TYPE is read by the target screen, so one number can mean different things in the two
    // targets: here 1001 is sent for the visitor row, 1000 for the message row and 1002 for the
    // communication row.
    Intent intent = new Intent(SoundConfigActivity.this, SoundModifyActivityNew.class);
    intent.putExtra("MODIFY_TYPE", 1001);
    startActivity(intent);
  }

  @OnClick(R.id.new_msg_layout)
  public void onNewMsgClick() {
    Intent intent = new Intent(SoundConfigActivity.this, SoundModifyActivityNew.class);
    intent.putExtra("MODIFY_TYPE", 1000);
    startActivity(intent);
  }

  @OnClick(R.id.new_commun_layout)
  public void onNewCommunClick() {
    Intent intent = new Intent(SoundConfigActivity.this, SoundModifyActivityNew.class);
    intent.putExtra("MODIFY_TYPE", 1002);
    startActivity(intent);
  }

  @OnClick(R.id.new_clue_arrive_layout)
  public void onNewClueArriveClick() {
    // SoundModifyActivityClue receives 1000 for clue arrival and 1001 for clue allocation.
    Intent intent = new Intent(SoundConfigActivity.this, SoundModifyActivityClue.class);
    intent.putExtra("MODIFY_TYPE", 1000);
    startActivity(intent);
  }

  @OnClick(R.id.clue_alloc_layout)
  public void onClueAllocClick() {
    Intent intent = new Intent(SoundConfigActivity.this, SoundModifyActivityClue.class);
    intent.putExtra("MODIFY_TYPE", 1001);
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshTipTexts();
  }

  @Override
  protected void init() {
    BGATitleBar titleLayout = (BGATitleBar) findViewById(2131299314);

    titleLayout.setDelegate(new BGATitleBar.Delegate() {
      @Override
      public void onClickLeftCtv() {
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

    User user = AccountUtil.getInstance().getCurrentUser();
    if (user != null) {
      mAccountName = user.getAccount();
    }

    // Sub-accounts lose the clue-arrival row and the clue section title; the clue allocation row
    // stays visible.
    boolean isSubUser = AccountUtils.isSubUserIdFlag();
    if (isSubUser) {
      mNewClueArriveLayout.setVisibility(View.GONE);
      tvClueTitle.setVisibility(View.GONE);
    }
  }

  /**
   * 刷新提示文本
   */
  private void refreshTipTexts() {
    // Each stored key is turned into readable text by getSoundDisplayName; the five reads do not
    // depend on each other's order.
    String visitorKey = CommunSettingLogic.getInstance().getVisitorSoundSetting(mAccountName);
    String communKey = CommunSettingLogic.getInstance().getCommunSoundSetting(mAccountName);
    String messageKey = CommunSettingLogic.getInstance().getSoundSetting(mAccountName);
    String clueArrivedKey = CommunSettingLogic.getInstance().getClueArriveSoundSetting(mAccountName);
    String clueAllocKey = CommunSettingLogic.getInstance().getClueAllocSoundSetting(mAccountName);

    mNewVisitorTip.setText(CommunSettingLogic.getInstance().getSoundDisplayName(visitorKey));
    mNewCommunTip.setText(CommunSettingLogic.getInstance().getSoundDisplayName(communKey));
    mNewMsgTip.setText(CommunSettingLogic.getInstance().getSoundDisplayName(messageKey));
    mNewClueTip.setText(CommunSettingLogic.getInstance().getSoundDisplayName(clueArrivedKey));
    mClueAllocTip.setText(CommunSettingLogic.getInstance().getSoundDisplayName(clueAllocKey));

  }

  @Override
  protected void initEvent() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_sound_configuration;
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

}
