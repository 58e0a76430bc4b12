/*
 * Maps a BaseFragment.FragmentStytle to a newly constructed fragment, creating a new instance on
 * every call. Most styles map one-to-one to a fragment class. CUSTOMER_FRAGMENT chooses by account
 * type, via AccountUtils, between two classes both named CustomerMainFragment and an error
 * fragment. Styles without a case fall to default and produce null, and a null style throws
 * NullPointerException at the switch.
 */
package com.baidu.newbridge.factory;

import com.baidu.newbridge.communication.CareSMSChildFragment;
import com.baidu.newbridge.communication.CareSMSFragment;
import com.baidu.newbridge.desktop.view.AnalysingEnterFragment;
import com.baidu.newbridge.desktop.view.DesktopFragmentAuth;
import com.baidu.newbridge.desktop.view.TouchSendDetailFragment;
import com.baidu.newbridge.fragment.AllCommunFragment;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.fragment.BrowserVisitorsFragment;
import com.baidu.newbridge.fragment.BrowserVistorLeaveFragment;
import com.baidu.newbridge.fragment.ManualCommunFragment;
import com.baidu.newbridge.fragment.MessageFragment;
import com.baidu.newbridge.fragment.RobotCommunFragment;
import com.baidu.newbridge.fragment.SetSelectVoiceFragment;
import com.baidu.newbridge.fragment.StatisticsFragment;
import com.baidu.newbridge.home.GeneralWebViewFragment;
import com.baidu.newbridge.home.HomeFragment;
import com.baidu.newbridge.home.QRLoginConfirmFragment;
import com.baidu.newbridge.mine.AboutFragment;
import com.baidu.newbridge.mine.GeneralSetFragment;
import com.baidu.newbridge.mine.HelpAndFeedBackFragment;
import com.baidu.newbridge.mine.MineFragment;
import com.baidu.newbridge.mine.SettingsFragment;
import com.baidu.newbridge.mine.collect.view.CollectDetailFragment;
import com.baidu.newbridge.mine.collect.view.CollectFragment;
import com.baidu.newbridge.mine.msgcenter.MsgCenterFragment;
import com.baidu.newbridge.mine.notifysetting.NotifySetFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view.ArticleShareDetailFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view.ArticleShareFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.view.CommunicationUnboxingTipFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerErroFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.CustomerMainFragment;
import com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.view.InvitationFragment;
import com.baidu.newbridge.scrumdomain.sale.namecard.view.CropImageFragment;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.workbench.communicationmonitor.view.CommunicationMonitorDetailFragment;

public class FragmentFactory {

    public static BaseFragment createFragment(BaseFragment.FragmentStytle stytle) {
        // Stays null for any style that reaches default, so callers must check the result before
        // using it.
        BaseFragment fragment = null;
        switch (stytle) {
            case ALL_COMMU_FRAGMENT:
                fragment = new AllCommunFragment();
                break;
            case MANUAL_COMMU_FRAGMENT:
                fragment = new ManualCommunFragment();
                break;
            case ROBOT_COMMU_FRAGMENT:
                fragment = new RobotCommunFragment();
                break;
            case MSG_FRAGMENT:
                fragment = new MessageFragment();
                break;
            case STATIS_FRAGMENT:
                fragment = new StatisticsFragment();
                break;
            // The account checks run in order, so isToBAccount() wins when both are true. If neither is
            // true, the same error fragment as CUSTOMER_ERROR_FRAGMENT is returned.
            case CUSTOMER_FRAGMENT:
                if (AccountUtils.isToBAccount()) {
                    fragment = new CustomerMainFragment();
                } else if (AccountUtils.isToCAccount()) {
                    // Written fully qualified because the imported CustomerMainFragment is the
                    // customer2b class with the same simple name. Swapping the import would swap
                    // which account type gets which screen.
                    fragment = new com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerMainFragment();
                } else {
                    fragment = new CustomerErroFragment();

                }
                break;
            case CUSTOMER_ERROR_FRAGMENT:
                fragment = new CustomerErroFragment();
                break;
            // SET_FRAGMENT yields MineFragment, while SettingsFragment comes from MINE_SETTINGS
            // further down. The style name does not match the class it creates.
            case SET_FRAGMENT:
                fragment = new MineFragment();
                break;
            case SET_SELECT_VOICE:
                fragment = new SetSelectVoiceFragment();
                break;
            case BROWSE_VISITOR:
                fragment = new BrowserVisitorsFragment();
                break;
            case BROWSE_LEAVE_VISITOR:
                fragment = new BrowserVistorLeaveFragment();
                break;
            // Creates DesktopFragmentAuth from the desktop view package.
            case DESKTOP_FRAGMENT:
                fragment = new DesktopFragmentAuth();
                break;
            case INTELLIGENT_INVITATION_FRAGMENT:
                fragment = new InvitationFragment();
                break;
            case HOME_FRAGMENT:
                fragment = new HomeFragment();
                break;
            case MSG_CENTER_FRAGMENT:
                fragment = new MsgCenterFragment();
                break;
            // 业务基础 - 主动经营 - 文章分享
            case ARTICLE_SHARE_FRAGMENT:
                fragment = new ArticleShareFragment();
                break;
            //业务基础 - 主动经营 - 文章分享 -文章详情
            case ARTICLE_SHARE_DETAIL_FRAGMENT:
                fragment = new ArticleShareDetailFragment();
                break;
            case COLLECTED_FRAGMENT:
                fragment = new CollectFragment();
                break;
            // Uses the imported mine.collect.view CollectDetailFragment. INDUSTRY_DETIAL_H5
            // further down creates a different class with the same simple name.
            case COLLECTED_ARTICLE_DETAIL_FRAGMENT:
                fragment = new CollectDetailFragment();
                break;
            case SETTING_GENERAL_PAGE:
                fragment = new GeneralSetFragment();
                break;
            case HELP_FEEDBACK_PAGE:
                fragment = new HelpAndFeedBackFragment();
                break;
            case NOTIFY_SETTING_PAGE:
                fragment = new NotifySetFragment();
                break;
            case CARE_SMS_PAGE:
                fragment = new CareSMSFragment();
                break;
            case CARE_SMS_CHILD_PAGE:
                fragment = new CareSMSChildFragment();
                break;
            case COMMUNICATION_MONITOR_DETAIL:
                fragment = new CommunicationMonitorDetailFragment();
                break;
            case INDUSTRY_DETIAL_H5:
                // Fully qualified home.CollectDetailFragment, distinct from the imported
                // mine.collect.view.CollectDetailFragment used for
                // COLLECTED_ARTICLE_DETAIL_FRAGMENT.
                fragment = new com.baidu.newbridge.home.CollectDetailFragment();
                break;
            case GENERAL_WEB_VIEW_PAGE:
                fragment = new GeneralWebViewFragment();
                break;
            case CROP_IMAGE_FRAGMENT:
                fragment = new CropImageFragment();
                break;
            // The landing style maps to TouchSendDetailFragment from the desktop view package, not
            // to a class named after the style.
            case TOUCH_SEND_LANDING_FRAGMENT:
                fragment = new TouchSendDetailFragment();
                break;
            case COMMUNICATION_UNBOXING_TIP_FRAGMENT:
                fragment = new CommunicationUnboxingTipFragment();
                break;
            // ABOUT_AFF creates AboutFragment from the mine package.
            case ABOUT_AFF:
                fragment = new AboutFragment();
                break;
            case QR_LOGIN_CONFIRM:
                fragment = new QRLoginConfirmFragment();
                break;
            case MINE_SETTINGS:
                fragment = new SettingsFragment();
                break;
            // DATA_ANALYSING creates AnalysingEnterFragment from the desktop view package.
            case DATA_ANALYSING:
                fragment = new AnalysingEnterFragment();
                break;
            // Any enum constant without a case above, including ones added to the enum later,
            // leaves fragment null.
            default:
                break;
        }
        return fragment;
    }

}
