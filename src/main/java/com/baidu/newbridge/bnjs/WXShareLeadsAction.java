/*
 * Shares a sales lead from the hybrid container as a mini-program card. It reads the leadsInfo and
 * cardInfo objects from params and tags the lead as tob or toc based on the app type. It then
 * builds an extra-data map of sharer and lead identifiers, the current account name and a
 * timestamp, and draws the card image in createShareBitmap before passing everything to
 * ShareWXUtil. Any exception in this path is caught and printed, so a malformed request ends
 * without sharing anything.
 */
package com.baidu.newbridge.bnjs;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.SmartCardUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.ShareWXUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信小程序--分享线索
 */
public class WXShareLeadsAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String bizData) {
        super.doAction(container, params, callback, component, bizData);

        // getJSONObject and getString throw JSONException when a key is absent, so a missing
        // leadsInfo, cardInfo or operatorId stops the share. The other fields use optString and
        // fall back to "".
        try {
            //获取线索信息
            JSONObject leadsInfo = params.getJSONObject("leadsInfo");
            String accountId = leadsInfo.optString("accountId");// String	accountId（分享人企业account_id）
            String leadsId = leadsInfo.optString("leadsId"); // String	线索Id
            String leadsPoolCode = leadsInfo.optString("leadsPoolCode"); // String	线索公海code
            String operatorId = leadsInfo.getString("operatorId"); // String 当前分享人userId

            //0 - tob, 1 - toc
            int appType = AccountUtils.getAppType();
            switch (appType) {
                case 0:
                    leadsInfo.put("versionType", "tob");

                    break;
                case 1:
                    leadsInfo.put("versionType", "toc");

                    break;
            }
            String versionType = leadsInfo.optString("versionType", ""); //分享人线索类型	tob 、toc

            //分享信息
            JSONObject shareJson = params.getJSONObject("cardInfo");
            String operatorName = shareJson.optString("operatorName");// String	分享人姓名
            String title = shareJson.optString("title");// String  线索名称
            String leadSource = shareJson.optString("leadsSource");// String	线索来源
            String componentType = shareJson.optString("componentType");// String	线索类型
            String areaName = shareJson.optString("areaName");// String	所在地区
            String nickName = shareJson.optString("nickName"); //分享人昵称

            // For example, a nickname of 6 characters such as ABCDEF becomes “ABCD...”, and ABC
            // stays “ABC”. An empty or absent nickname leaves "", so desc starts directly with
            // 分享了一条新的线索.
            String shareNickName = ""; //分享人名，超过4个字时截断

            if (JudgmentUtil.isNotEmpty(nickName)) {
                if (nickName.length() > 4) {
                    shareNickName = "“" + nickName.substring(0, 4) + "...”";
                } else {
                    shareNickName = "“" + nickName + "”";
                }
            }

            // These keys travel with the shared card. Note that sharedUserId comes from
            // leadsInfo.operatorId and sharedOrgId from leadsInfo.accountId, not from the current
            // login.
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("sharedUserId", operatorId);
            extraData.put("sharedOrgId", accountId);
            extraData.put("leadsId", leadsId);
            extraData.put("poolCode", leadsPoolCode);
            extraData.put("versionType", versionType);// 需要区分是toB的还是toC的线索

            //分享人信息记录当前登录账号
            String accountName = "";
            // Any exception in the account lookup chain, for example when there is no current
            // user, leaves accountName as "" instead of stopping the share.
            try {
                accountName = AccountUtil.getAccountInstance().getCurrentUser().getAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            extraData.put("sharedUserName", accountName);// 分享人姓名记录当前账号
            // Milliseconds since the epoch, written as a decimal string because extraData holds
            // only strings.
            extraData.put("sharedTime", System.currentTimeMillis() + "");// 分享时间

            //获取需要分享卡片的bitmap
            Bitmap bitmap = createShareBitmap(container, title, leadSource, componentType, areaName);

            String branchId = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
            String path = "/pages/index/index"; //小程序跳转的指定页面
            String desc = shareNickName + "分享了一条新的线索";

            // Passes the container's activity, the square card image, extraData and the
            // nickname-based desc, with an empty string as the last argument.
            ShareWXUtil.shareMiniProgramToQq(branchId, container.getActivityContext(), path, bitmap, extraData, desc, "");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param title 智能卡片标题
     * @param leadSource 智能卡片标签1
     * @param componentType 智能卡片标签2
     * @param areaName 智能卡片标签3
     */
    private Bitmap createShareBitmap(HybridContainer container, String title, String leadSource, String componentType, String areaName) {
        // 自定义一个卡片（ShareView)，将ShareView inflate成View，把View的数据布置好,然后转化成Bitmap传给微信。
        LayoutInflater inflater = container.getActivityContext().getLayoutInflater();
        // Inflated with a null parent and never attached to a window in this code, so the layout
        // exists only to be drawn off-screen.
        LinearLayout shareContent = (LinearLayout) inflater.inflate(R.layout.ss_bnjs_wx_share_recommend, null);

        TextView commonTitle = (TextView) shareContent.findViewById(R.id.textView_title);
        TextView label1TV = (TextView) shareContent.findViewById(R.id.textView_title_label1);//标签1
        TextView label2TV = (TextView) shareContent.findViewById(R.id.scrumstrengthen_recommend_type_textview);//标签2
        TextView label3TV = (TextView) shareContent.findViewById(R.id.textView_title_label3);//标签3

        // Each of the four fields falls back to an em dash "—", so the card never shows an empty
        // title or label.
        if (JudgmentUtil.isNotEmpty(title)) {
            commonTitle.setText(title);
        } else {
            commonTitle.setText("—");
        }

        if (JudgmentUtil.isNotEmpty(leadSource)) {
            label1TV.setText(leadSource);
        } else {
            label1TV.setText("—");
        }

        if (JudgmentUtil.isNotEmpty(componentType)) {
            label2TV.setText(componentType);
        } else {
            label2TV.setText("—");
        }

        if (JudgmentUtil.isNotEmpty(areaName)) {
            label3TV.setText(areaName);
        } else {
            label3TV.setText("—");
        }
        // 330 dp converted to pixels is used as both width and height, so the card is square; at a
        // density of 3.0 that is about 990 px per side.
        int size = DensityUtil.dip2px(330);
        return SmartCardUtil.a(shareContent, size, size);
    }


}
