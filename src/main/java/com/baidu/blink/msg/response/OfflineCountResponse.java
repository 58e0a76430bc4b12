/*
 * Parses the acknowledgment to an offline-message count request into two lists: counts per sender
 * account with role, and counts per session id. A non-zero result code marks the response failed,
 * with error type 10 and the result as error code, and leaves both lists empty. createProtolBody
 * formats both lists as a readable summary.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.offline_protocol.nano.Offline;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取离线未发送的消息条数
 */
public class OfflineCountResponse extends BLinkBaseResponse {
    private static final String TAG = "OfflineCountResponse";
    /**
     * Raw ack, kept after parseData. Being protected, subclasses can read it too.
     */
    protected Offline.get_offline_count_ack ack;
    private List<BlKOfflineCount> offlineCounts; //会话条数计数

    private List<BlKOfflineSidCount> offlineSidCounts; //会话条数计数: 对应的sessionID;

    public List<BlKOfflineSidCount> getOfflineSidCounts() {
        return offlineSidCounts;
    }

    public List<BlKOfflineCount> getOfflineCounts() {
        return offlineCounts;
    }

    /**
     * type stays -1 until a successful ack is read. It is still -1 when the result is non-zero or
     * parsing throws first.
     */
    public int getType() {
        return type;
    }

    private int type = -1;

    @Override
    protected void parseData(byte[] body) {
        try {
            BlkLogUtil.i(TAG, "OfflineCountResponse:" + body);
            // Both lists are created before parsing, so after parseData they are non-null even
            // when the result fails or parsing throws.
            offlineCounts = new ArrayList<>();
            offlineSidCounts = new ArrayList<>();
            ack = Offline.get_offline_count_ack.parseFrom(body);
            // For example, a result of 3 gives error type 10, error code 3, success false, and two
            // empty lists.
            if (ack.result != 0) {
                super.setErrorType(10);
                super.setErrorCode(ack.result);
                super.setSuccess(false);
                return;
            }

            type = ack.getType();

            if (ack.item != null && ack.item.length > 0) {
                for (Offline.get_offline_count_ack.CountBody countBody : ack.item) {
                    BlKOfflineCount blKOfflineCount = new BlKOfflineCount();

                    blKOfflineCount.setCount(countBody.count);

                    BlkAccount blkAccount = new BlkAccount();
                    // Each item needs a sender. A missing one throws, the catch prints it, and the
                    // lists keep only the items added so far.
                    blkAccount.setUserName(new String(countBody.sender.id));
                    blkAccount.setAuthType(countBody.sender.authtype);
                    blKOfflineCount.setAccount(blkAccount);
                    blKOfflineCount.setRole(countBody.getRole());

                    offlineCounts.add(blKOfflineCount);
                }
            }

            if (ack.sidItem != null && ack.sidItem.length > 0){

                for (Offline.get_offline_count_ack.SidCountBody sidCountBody : ack.sidItem){
                    BlKOfflineSidCount blKOfflineSidCount = new BlKOfflineSidCount();
                    int count = sidCountBody.count;
                    // The session id bytes are decoded with the platform default charset.
                    String sid = new String(sidCountBody.sid);

                    blKOfflineSidCount.setCount(count);
                    blKOfflineSidCount.setSessionId(sid);

                    offlineSidCounts.add(blKOfflineSidCount);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createProtolBody() {
        // The output takes the form "offlineCounts: [u1 count:2  ,  ]" followed by the session-id
        // section in the same style.
        StringBuffer stringBuffer = new StringBuffer("");
        try {
            stringBuffer.append("offlineCounts: [");

            if (offlineCounts != null) {
                for (BlKOfflineCount blKOfflineCount : offlineCounts) {
                    stringBuffer.append(blKOfflineCount.getAccount().getUserName() + " count:" + blKOfflineCount.getCount() + "  ,  ");
                }
                stringBuffer.append("]\n");
            }

            stringBuffer.append("offlineSidCounts: [");

            if (offlineSidCounts != null) {
                for (BlKOfflineSidCount blKOfflineSidCount : offlineSidCounts) {
                    stringBuffer.append(blKOfflineSidCount.getSessionId() + " count:" + blKOfflineSidCount.getCount() + "  ,  ");
                }
            }
            stringBuffer.append("]\n");

        } catch (Exception e) {
            // A formatting error, such as a count entry without an account, is printed, and
            // whatever was appended so far is returned.
            e.printStackTrace();
        }

        return stringBuffer.toString();
    }
}
