/*
 * Builds the row lists shown in a message's detail dialogs and supplies a newest-first ordering
 * for list rows. buildDetailList switches on a dialog type from 0 to 3: type 0 turns the entity's
 * message and contact data into icon rows, type 1 turns visitor source data and campaign names
 * into labelled bottom rows, and types 2 and 3 return fixed placeholder rows. Any other type
 * returns an empty list, and the method never returns null. The comparator parses each row's
 * timeSave and puts later times first.
 */
package com.baidu.newbridge.client.datamanager;

import android.text.TextUtils;

import com.baidu.blink.utils.Tools;
import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;
import com.baidu.newbridge.client.bean.MsgDetailListItemBean;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    /**
     * 创建 数据库查询得到的 详情列表
     *
     * @param intType 通过 接收列表点击位置获得的 对话框类型
     * @param listEntitie 当前点击的  item  的 bean 封装
     * @return List<BaseMsgDetailListItemBean>
     */
    public static List<BaseMsgDetailListItemBean> buildDetailList(int intType,
                                                                  MsgListItemEntity listEntitie) {
        /* 显示 联系人信息 顺序（共5个） */
        int[] nArrayIcon = {R.drawable.sc_n_info_pro_my_detail, R.drawable.sc_n_info_pro_person_mem,
                R.drawable.sc_n_info_pro_tell, R.drawable.sc_n_info_pro_new_address,
                R.drawable.sc_n_info_pro_email
        };
        // The five icons line up by position with the five values collected for type 0: message,
        // name, phone, address and email, so both must keep the same order and length.
        List<BaseMsgDetailListItemBean> mData = new ArrayList<>();
        switch (intType) {
            case 0:// 第一对话框
                // Contacts JSON takes precedence; an empty contacts value, or a null entity, goes
                // to the plain-fields branch below.
                if (listEntitie != null && !Tools.isEmpty(listEntitie.contacts)) {// 联系人不为空
                    try {
                        ArrayList<String> mListDatas = new ArrayList<>();
                        // If contacts is not valid JSON this throws before any row is added, and
                        // type 0 returns an empty list.
                        JSONObject jsonObject = new JSONObject(listEntitie.contacts);
                        mListDatas.add(listEntitie.content);  // 第一个是消息内容
                        mListDatas.add(jsonObject.optString("visitorName"));
                        mListDatas.add(jsonObject.optString("visitorPhone"));
                        mListDatas.add(jsonObject.optString("visitorAddress"));
                        mListDatas.add(jsonObject.optString("visitorEmail"));

                        for (int i = 0; i < mListDatas.size(); i++) {
                            // The message row at position 0 is always kept, while empty contact
                            // values are skipped.
                            if (Tools.isEmpty(mListDatas.get(i)) && i != 0) {
                                continue;
                            }
                            MsgDetailListItemBean msgDetailListItemBean =
                                    new MsgDetailListItemBean(mListDatas.get(i));
                            // The icon follows the value's slot among the five, but the index is
                            // the row count so far, keeping indexes gapless. Example: with an
                            // empty phone, the address row gets the address icon and index 2.
                            msgDetailListItemBean.setResId(nArrayIcon[i]);
                            msgDetailListItemBean.setIndex(mData.size());
                            mData.add(msgDetailListItemBean);
                        }
                        //遍历JsonArray，添加  其他信息
                        JSONArray jsonArray = jsonObject.optJSONArray("itemsExt");
                        // A missing itemsExt array leaves just the contact rows.
                        if (jsonArray != null) {
                            // A non-object element makes getJSONObject throw, ending the loop
                            // through the outer catch while rows already added stay in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Extra items without an answer are dropped; the rest show
                                // question and answer on two lines with the generic option icon,
                                // their indexes continuing after the contact rows.
                                if (Tools.isEmpty(jsonArray.getJSONObject(i).optString("answer"))) {
                                    continue;
                                }
                                String text = jsonArray.getJSONObject(i).optString("question")
                                        + "\n" + jsonArray.getJSONObject(i).optString("answer");
                                MsgDetailListItemBean detailListItemBean =
                                        new MsgDetailListItemBean(text);
                                detailListItemBean.setResId(R.drawable.sc_n_info_pro_opt);
                                detailListItemBean.setIndex(mData.size());
                                mData.add(detailListItemBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {// 不存在 联系人信息 直接显示 消息内容 姓名 手机 地址 邮箱
                    ArrayList<String> mListDatas = new ArrayList<>();
                    // With a null entity nothing is collected and type 0 returns an empty list.
                    if (listEntitie != null) {
                        mListDatas.add(listEntitie.content);
                        mListDatas.add(listEntitie.visitorName);
                        mListDatas.add(listEntitie.visitorPhone);
                        mListDatas.add(listEntitie.getVisitorAddress());
                        mListDatas.add(listEntitie.visitorEmail);
                    }
                    // With an entity but no contacts, all five rows are added even when empty, and
                    // index equals position.
                    for (int i = 0; i < mListDatas.size(); i++) {
                        MsgDetailListItemBean msgDetailListItemBean =
                                new MsgDetailListItemBean(mListDatas.get(i));
                        msgDetailListItemBean.setResId(nArrayIcon[i]);
                        msgDetailListItemBean.setIndex(i);
                        mData.add(msgDetailListItemBean);
                    }
                }

                break;
            case 1:// 第二对话框
                // The literal string null is treated like an empty value, so no rows are built
                // from it.
                if (!TextUtils.isEmpty(listEntitie.visitorInfo) && !"null".equals(listEntitie.visitorInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(listEntitie.visitorInfo);
                        // Each field has its own try because getString throws when a key is
                        // missing; a missing ipArea skips only that row, and rows keep the order
                        // area, source, keyword, plan, unit.
                        try {
                            String strIpArt = jsonObject.getString("ipArea");
                            if (!TextUtils.isEmpty(strIpArt))  {
                                mData.add(new MsgDetailListBottomBean(strIpArt, "来源地区"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            String strSearchEnginne = jsonObject.getString("searchEnginne");
                            if (!TextUtils.isEmpty(strSearchEnginne)) {
                                mData.add(new MsgDetailListBottomBean
                                        (strSearchEnginne, "访问来源"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            String strKeyWord = jsonObject.getString("keyWord");
                            if (!TextUtils.isEmpty(strKeyWord)) {
                                mData.add(new MsgDetailListBottomBean
                                        (strKeyWord, "关键词"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Campaign and ad group rows come from the entity, not the JSON, yet
                            // they are added only when visitorInfo parsed, since they sit inside
                            // the outer try.
                            if (!TextUtils.isEmpty(listEntitie.campaignName)) {
                                mData.add(new MsgDetailListBottomBean
                                        (listEntitie.campaignName, "计划"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(listEntitie.adgroupName)) {
                                mData.add(new MsgDetailListBottomBean
                                        (listEntitie.adgroupName, "单元"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }



                break;
            case 2:// 第三对话框

                // Five fixed rows with the same icon and no index set; rows 3 and 4 append the
                // loop counter to the second row's text.
                for (int i = 0; i < 5; i++) {
                    if (i == 0) {
                        MsgDetailListItemBean  msgDetailListItemBean = new MsgDetailListItemBean
                                ("www.sohu.com");
                        msgDetailListItemBean.setResId(R.drawable.sc_n_info_pro_up_deran);
                        mData.add(msgDetailListItemBean);
                    } else if (i == 1) {
                        MsgDetailListItemBean  msgDetailListItemBean = new MsgDetailListItemBean
                                ("www.baidu.com");
                        msgDetailListItemBean.setResId(R.drawable.sc_n_info_pro_up_deran);
                        mData.add(msgDetailListItemBean);
                    } else if (i == 2) {
                        MsgDetailListItemBean msgDetailListItemBean = new MsgDetailListItemBean
                                ("www.sina.com");
                        msgDetailListItemBean.setResId(R.drawable.sc_n_info_pro_up_deran);
                        mData.add(msgDetailListItemBean);
                    } else {
                        MsgDetailListItemBean msgDetailListItemBean = new MsgDetailListItemBean
                                ("www.baidu.com" + i);
                        msgDetailListItemBean.setResId(R.drawable.sc_n_info_pro_up_deran);
                        mData.add(msgDetailListItemBean);

                    }
                }
                break;
            case 3://第四 对话框


                // Ten rows with an empty message and the same left label.
                for (int i = 0; i < 10; i++) {
                    MsgDetailListBottomBean msgDetailListBottomBean = new MsgDetailListBottomBean
                            ("");
                    msgDetailListBottomBean.setTextLeft("访客来源");
                    mData.add(msgDetailListBottomBean);
                }

                break;
            default:
                break;

        }
        // The list is created fresh on each call and belongs to the caller.
        return mData;
    }


    /**
     * 按时间排序
     */
    public static class CommunMsgDateComparator implements Comparator {


        /**
         * Raw Comparator: both arguments are cast to BaseListItemBean, so sorting any other type
         * throws ClassCastException.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            BaseListItemBean first = (BaseListItemBean) lhs;
            BaseListItemBean second = (BaseListItemBean) rhs;
            return compareByTimeSave(first, second);
        }

        /**
         * 按 timeSave 字段排序(降序)，时间无法解析时视为相等
         */
        public int compareByTimeSave(BaseListItemBean first, BaseListItemBean second) {
            // Times start at 0 and are both reset to 0 on a ParseException, so a failure in either
            // row makes the pair compare equal even if the first time had parsed.
            long firstTime = 0;
            long secondTime = 0;
            try {
                firstTime = TimeUtils.transferStringDateToLong("yyyy-MM-dd HH:mm:ss", first.getTimeSave());
                secondTime = TimeUtils.transferStringDateToLong("yyyy-MM-dd HH:mm:ss", second.getTimeSave());
            } catch (ParseException e) {
                e.printStackTrace();
                firstTime = 0;
                secondTime = 0;
            }
            // Descending: with firstTime 2000 and secondTime 1000 the difference is 1000, giving
            // -1, so the later row sorts first; equal times give 0.
            if(firstTime - secondTime > 0){
                return -1;
            } else if (firstTime - secondTime < 0){
                return 1;
            }else {
                return 0;
            }
        }
    }
}
