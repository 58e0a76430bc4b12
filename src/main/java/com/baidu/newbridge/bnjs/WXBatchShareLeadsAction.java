/*
 * Handles a page's request to share several leads at once to WeChat. It parses the arguments into
 * a WeChatInfo, draws a square card image for one or two leads, and opens a mini program share
 * whose path parameters name the sharer, organization, lead ids, pool, version, user name and
 * time. The card image is made by inflating a layout, filling its text views with card values or a
 * dash, and rendering the view to a bitmap through SmartCardUtil. Every exception inside doAction
 * is caught and printed.
 */
package com.baidu.newbridge.bnjs;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.R;
import com.baidu.newbridge.bnjs.model.WeChatInfo;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.SmartCardUtil;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.ShareWXUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 批量分享线索到微信
 */
public class WXBatchShareLeadsAction extends BaseAction {
    /**
     * fastjson maps the whole args object onto WeChatInfo, so its field names must match the
     * page's JSON keys. A null WeChatInfo or commonInfo skips the share without any error.
     */
    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback,
                         Component component, String componentId) {
        super.doAction(container, args, callback, component, componentId);
        try {
            WeChatInfo wechatInfo = JSON.parseObject(args.toString(), WeChatInfo.class);
            if (wechatInfo != null) {
                WeChatInfo.CommonInfo commonInfo = wechatInfo.getCommonInfo();
                if (commonInfo != null) {
                    String userOperateName = "";
                    // The nickname is read in its own try, so a failure there leaves an empty name
                    // and does not stop the share.
                    try {
                        userOperateName = wechatInfo.getCommonInfo().getNickName();
                    } catch (Exception e) {
                        e.printStackTrace();
                        userOperateName = "";
                    }
                    String versionType = commonInfo.getVersionType(); //版本类型
                    String operateName = "";
                    // Names longer than four characters keep only their first four chars plus
                    // "..." inside the quote marks; for example, a six-character name loses its
                    // last two. An empty name leaves operateName empty, and the title then starts
                    // directly with the verb.
                    if (JudgmentUtil.isNotEmpty(userOperateName)) {
                        if (userOperateName.length() > 4) {
                            operateName = "“" + userOperateName.substring(0, 4) + "...”";
                        } else {
                            operateName = "“" + userOperateName + "”";
                        }
                    }
                    StringBuilder stringBuilderLeadsId = new StringBuilder();// 线索
                    // Lead ids are joined with commas and no trailing comma: ids 7, 8 and 9 give
                    // "7,8,9". A null or empty list gives an empty string.
                    if (wechatInfo.getLeadsId() != null && !wechatInfo.getLeadsId().isEmpty()) {
                        for (int i = 0; i < wechatInfo.getLeadsId().size(); i++) {
                            stringBuilderLeadsId.append(wechatInfo.getLeadsId().get(i));
                            if (i < wechatInfo.getLeadsId().size() - 1) {
                                stringBuilderLeadsId.append(",");
                            }
                        }
                    }
                    // These pairs become the mini program path parameters. sharedTime is the
                    // current epoch time in milliseconds, as a string.
                    HashMap<String, String> pathMap = new HashMap<>();// 路径参数
                    pathMap.put("sharedUserId", commonInfo.getOperatorId());
                    pathMap.put("sharedOrgId", commonInfo.getAccountId() );
                    pathMap.put("leadsId", stringBuilderLeadsId.toString());
                    pathMap.put("poolCode", commonInfo.getLeadsPoolCode());
                    pathMap.put("versionType", versionType);
                    String userName = "";
                    // If there is no current user, the call chain throws; the catch turns that
                    // into an empty sharedUserName instead of aborting the share.
                    try {
                        userName = AccountUtil.getAccountInstance().getCurrentUser().getAccount();
                    } catch (Exception e) {
                        e.printStackTrace();
                        userName = "";
                    }
                    pathMap.put("sharedUserName", userName);
                    pathMap.put("sharedTime", System.currentTimeMillis() + "");

                    // The number of cards decides which layout is drawn; see buildCardBitmap.
                    Bitmap bitmap = buildCardBitmap(container, wechatInfo.getCardInfo());

                    // With more than one lead, the count goes into the title, so 3 leads give "3".
                    // A single lead uses the Chinese numeral for one.
                    String shareText =  wechatInfo.getLeadsId().size() > 1 ? String.valueOf(wechatInfo.getLeadsId().size()):"一";
                    // 分享至微信
                    ShareWXUtil.shareMiniProgramWithParams("YOUR_LEADS_MINI_PROGRAM_ID", container.getActivityContext(),
                            "/pages/index/index", bitmap,
                            pathMap, operateName + "分享了" + shareText + "条新的线索", "");
                }
            }
            // This runs after the share has been opened, so a missing leadsInfo or cardInfo key,
            // or a missing operatorId, throws JSONException without undoing the share. optString
            // returns an empty string for missing keys instead of throwing.
            JSONObject leadsInfo = args.getJSONObject("leadsInfo");
            String accountId = leadsInfo.optString("accountId");
            String leadsId = leadsInfo.optString("leadsId");
            String leadsPoolCode = leadsInfo.optString("leadsPoolCode");
            String operatorId = leadsInfo.getString("operatorId");

            JSONObject cardInfo = args.getJSONObject("cardInfo");
            String operatorName = cardInfo.optString("operatorName");
            String title = cardInfo.optString("title");

            String leadsSource = cardInfo.optString("leadsSource");
            String componentType = cardInfo.optString("componentType");
            String areaName = cardInfo.optString("areaName");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One card uses the single layout. Two or more use the double layout, which shows only the
     * first two cards. An empty list returns null, and that null bitmap is passed on to the share.
     */
    private Bitmap buildCardBitmap(HybridContainer container, List<WeChatInfo.CardInfo> cardInfoList) {

        if (cardInfoList.size() == 1) {
            return buildSingleCardBitmap(container, cardInfoList);
        } else if (cardInfoList.size() >= 2) {
            return buildDoubleCardBitmap(container, cardInfoList);
        } else {
            return null;
        }
    }

    //  一条分享卡片
    private Bitmap buildSingleCardBitmap(HybridContainer container, List<WeChatInfo.CardInfo> cardInfoList) {
        // The card view is inflated with no parent and is not attached here; it exists only to be
        // rendered into the returned bitmap.
        LayoutInflater layoutInflater = container.getActivityContext().getLayoutInflater();
        LinearLayout rootView = (LinearLayout) layoutInflater.inflate(R.layout.view_share_wechat_leaf_card, null);
        TextView recommendTitle = (TextView) rootView.findViewById(R.id.recommend_title);
        TextView leadSource = (TextView) rootView.findViewById(R.id.lead_source);
        TextView componentType = (TextView) rootView.findViewById(R.id.component_type);
        TextView areaName = (TextView) rootView.findViewById(R.id.area_name);
        WeChatInfo.CardInfo cardInfo = cardInfoList.get(0);
        // Each of the four text views shows its value, or a dash when the value is empty; a null
        // first card shows dashes in all four.
        if (cardInfo != null) {
            String cardInfoTitle = cardInfo.getTitle();
            String cardInfoLeadSource = cardInfo.getLeadSource();
            String cardInfoComponentType = cardInfo.getComponentType();
            String cardInfoAreaName = cardInfo.getAreaName();

            if (JudgmentUtil.isNotEmpty(cardInfoTitle)) {
                recommendTitle.setText(cardInfoTitle);
            } else {
                recommendTitle.setText("—");
            }
            if (JudgmentUtil.isNotEmpty(cardInfoLeadSource)) {
                leadSource.setText(cardInfoLeadSource);
            } else {
                leadSource.setText("—");
            }
            if (JudgmentUtil.isNotEmpty(cardInfoComponentType)) {
                componentType.setText(cardInfoComponentType);
            } else {
                componentType.setText("—");
            }
            if (JudgmentUtil.isNotEmpty(cardInfoAreaName)) {
                areaName.setText(cardInfoAreaName);
            } else {
                areaName.setText("—");
            }

        } else {
            recommendTitle.setText("—");
            leadSource.setText("—");
            componentType.setText("—");
            areaName.setText("—");
        }

        // Height is set equal to width, so the image is square at the size DensityUtil.dip2px
        // returns for 330.
        int imageWidth = DensityUtil.dip2px(330);
        int imageHeight = imageWidth;

        return SmartCardUtil.createBitmapFromView(rootView, imageWidth, imageHeight);
    }

    //  两条分享卡片
    private Bitmap buildDoubleCardBitmap(HybridContainer container, List<WeChatInfo.CardInfo> cardInfoList) {
        // The two card containers reuse the same child ids, so each field is looked up inside its
        // own container; a lookup from rootView would find only one of them.
        LayoutInflater layoutInflater = container.getActivityContext().getLayoutInflater();
        LinearLayout rootView = (LinearLayout) layoutInflater.inflate(R.layout.view_share_wechat_leaf_double_card, null);
        LinearLayout linearLayoutFirst = (LinearLayout) rootView.findViewById(R.id.first_card);
        TextView firstRecommendTitle = (TextView) linearLayoutFirst.findViewById(R.id.recommend_title);
        TextView firstLeadSource = (TextView) linearLayoutFirst.findViewById(R.id.lead_source);
        LinearLayout linearLayoutSecond = (LinearLayout) rootView.findViewById(R.id.second_card);
        TextView secondRecommendTitle = (TextView) linearLayoutSecond.findViewById(R.id.recommend_title);
        TextView secondLeadSource = (TextView) linearLayoutSecond.findViewById(R.id.lead_source);
        WeChatInfo.CardInfo cardInfo = cardInfoList.get(0);
        if (cardInfo != null) {
            String cardInfoTitle = cardInfo.getTitle();
            String cardInfoLeadSource = cardInfo.getLeadSource();
            String cardInfoComponentType = cardInfo.getComponentType();
            if (JudgmentUtil.isNotEmpty(cardInfoTitle)) {
                firstRecommendTitle.setText(cardInfoTitle);
            } else {
                firstRecommendTitle.setText("—");
            }
            // The source line reads "source(type)" when both values are set, so source A and type
            // B give "A(B)". It shows only the source when the type is empty, and a dash when the
            // source is empty even if a type is set.
            if (JudgmentUtil.isNotEmpty(cardInfoLeadSource)) {
                if (JudgmentUtil.isNotEmpty(cardInfoComponentType)) {
                    firstLeadSource.setText(cardInfoLeadSource + "(" + cardInfoComponentType + ")");
                } else {
                    firstLeadSource.setText(cardInfoLeadSource);
                }
            } else {
                firstLeadSource.setText("—");
            }
        } else {
            firstRecommendTitle.setText("—");
            firstLeadSource.setText("—");
        }
        // Index 1 exists here because buildCardBitmap calls this method only when the list holds
        // two or more cards.
        cardInfo = cardInfoList.get(1);
        if (cardInfo != null) {
            String cardInfoTitle = cardInfo.getTitle();
            String cardInfoLeadSource = cardInfo.getLeadSource();
            String cardInfoComponentType = cardInfo.getComponentType();
            if (JudgmentUtil.isNotEmpty(cardInfoTitle)) {
                secondRecommendTitle.setText(cardInfoTitle);
            } else {
                secondRecommendTitle.setText("—");
            }
            if (JudgmentUtil.isNotEmpty(cardInfoLeadSource)) {
                if (JudgmentUtil.isNotEmpty(cardInfoComponentType)) {
                    secondLeadSource.setText(cardInfoLeadSource + "(" + cardInfoComponentType + ")");
                } else {
                    secondLeadSource.setText(cardInfoLeadSource);
                }
            } else {
                secondLeadSource.setText("—");
            }
        } else {
            secondRecommendTitle.setText("—");
            secondLeadSource.setText("—");
        }

        // Uses the same square size as the single card, so both layouts share at the same image
        // dimensions.
        int imageWidth = DensityUtil.dip2px(330);
        int imageHeight = imageWidth;

        return SmartCardUtil.createBitmapFromView(rootView, imageWidth, imageHeight);
    }
}
