/*
 * Cleans up a message list result in place before use: when more than one new-trends message is
 * present, it drops one of them whose unread count is zero.
 */
package com.baidu.newbridge.home;

import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgListResult;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;

import java.util.List;

public class HomeMsgListHelper {

    /**
     * The result's list is modified directly and nothing is returned.
     */
    public static void process(MsgListResult result) {
        removeDuplicateNewTrends(result);
    }


    /**
     * 当有多条新动态消息时，移除最后一条已读的新动态消息
     */
    private static void removeDuplicateNewTrends(MsgListResult result) {
        try {
            if (result == null || result.getDataList().isEmpty()) {
                return;
            }

            List<MsgListModel.ItemModel> list = result.getDataList();
            if (null == list) {
                return;
            }
            int newTrendsMustReadCount = 0;
            MsgListModel.ItemModel removeNewTrends = null;

            for (MsgListModel.ItemModel item : list) {
                if (item == null) {
                    continue;
                }
                if (item.getMsgTypeId() == MsgType.BLKMessageType_NewTrends.getId()) {
                    newTrendsMustReadCount++;
                    if (item.getUnReadCount() == 0){
                        removeNewTrends = item;
                    }
                }
            }

            // Example: three new-trends items with unread counts 3, 0, 0 give a count of 3 and
            // remove only the third one; a single new-trends item is kept even when it is read.
            if (newTrendsMustReadCount > 1 && removeNewTrends != null) {
                list.remove(removeNewTrends);
            }
        } catch (Exception e) {
            // The exception is only printed, so the caller sees no failure.
            e.printStackTrace();
        }
    }


}
