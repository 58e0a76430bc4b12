/*
 * Builds the protobuf login request for an agent account, plus a short JSON log line that
 * describes it. The constructor keeps the User and marks the command for retry. createCommandBody
 * works out the enterprise id and user id, falling back to AccountUtils.imLoginId for white UC
 * users. It then fills Login.login from the User, AccountUtils and LoginLogic's local status. The
 * same call stores pbLog, which createProtolBody returns in place of the base class text once the
 * body has been built.
 */
package com.baidu.blink.msg.command;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.login_protocol.nano.Login;
import com.google.protobuf.nano.MessageNano;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCommand extends BaseCommand {

    private User user;
    private String pbLog;

    public LoginCommand(User user) {
        cmdType = BLinkCmdType.CMD_AGT_LOGIN;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.user = user;
        setRetry(true);
        // userId is set from the enterprise id, not the uid.
        this.userId = user.getEid();
    }

    @Override
    public byte[] createCommandBody() {
        int entid = user.getEid();
        // For a non-positive eid, a white UC user's non-empty imLoginId is split on ":" and its
        // first part parsed, so "123:abc" gives 123. A parse failure restores the user's original
        // eid.
        if (entid <= 0) {
            if (AccountUtils.isWhiteUcUser() && !JudgementUtil.isEmpty(AccountUtils.imLoginId)) {
                try {
                    entid = Integer.parseInt(AccountUtils.imLoginId.split(":")[0]);
                } catch (Exception e) {
                    entid = user.getEid();
                }
            }
        }
        String uid = user.getUid();
        // An empty uid is taken from imLoginId when it contains ":". It is the whole id when the
        // sub-user flag is set, otherwise the part before the first colon. In every other case the
        // eid resolved above becomes the uid.
        if (JudgementUtil.isEmpty(uid)) {
            // imLoginId is checked for emptiness before contains() is called on it.
            if (AccountUtils.isWhiteUcUser() && !JudgementUtil.isEmpty(AccountUtils.imLoginId)
                    && AccountUtils.imLoginId.contains(":")) {
                uid = AccountUtils.isSubUserIdFlag() ? AccountUtils.imLoginId :
                        AccountUtils.imLoginId.split(":")[0];
            } else {
                uid = String.valueOf(entid);
            }
        }
        Login.login loginMessage = new Login.login();
        // This local shadows the user field, so the rest of the method reaches the account through
        // this.user.
        CgTypes.User user = new CgTypes.User();
        // White UC sub-users send the full imLoginId as their id, or empty bytes when it is empty,
        // whatever uid was worked out above.
        if (AccountUtils.isWhiteUcUser() && AccountUtils.isSubUserIdFlag()) {
            user.id = TextUtils.isEmpty(AccountUtils.imLoginId) ? "".getBytes() : AccountUtils.imLoginId.getBytes();
        } else {
            user.id = uid.getBytes();
        }
        user.authtype = this.user.getAuthType();
        loginMessage.user = user;
        loginMessage.eid = entid;
        loginMessage.device = 1;
        loginMessage.role = 0;
        loginMessage.setStatus(this.user.getUserStatus());
        String account = this.user.getAccount();
        // Uses the same condition as the id choice: sub-users send defaultEmptyValue as UTF-8
        // instead of the account name. Others send the account only when it is non-null; otherwise
        // the username stays unset.
        if (AccountUtils.isWhiteUcUser() && AccountUtils.isSubUserIdFlag()) {
            loginMessage.setUsername(TextUtils.isEmpty(AccountUtils.defaultEmptyValue) ? "".getBytes() :
                    AccountUtils.defaultEmptyValue.getBytes(StandardCharsets.UTF_8));
        } else if (account != null) {
            loginMessage.setUsername(account.getBytes());
        }
        String password = this.user.getPassword();
        if (password != null) {
            loginMessage.setPasswd(password.getBytes());
        }
        loginMessage.setCheckinfo("".getBytes());
        loginMessage.setServicetype(this.user.getServeType());
        NetworkUtil.getLocalIpAddress();
        loginMessage.mac = new byte[][]{"02:00:00:00:00:00".getBytes()};
        loginMessage.ip = new byte[][]{"127.0.0.1".getBytes()};
        loginMessage.setVcode("".getBytes());
        // This second setStatus call replaces the user status set earlier, so LoginLogic's local
        // status is the value that gets serialized.
        loginMessage.setStatus(LoginLogic.getInstance().getLocalStatus());
        loginMessage.setIndustry("".getBytes());
        loginMessage.setRetry(0);
        loginMessage.setVersion("001".getBytes());
        loginMessage.setReserved(this.user.getReserve().getBytes());
        loginMessage.setPublicip("".getBytes());

        // The reserve string is also read as JSON. Push info of type 3 is attached only when both
        // pushId and channelId are non-empty, and a parse failure just leaves it off.
        try {
            JSONObject jsonObject = new JSONObject(this.user.getReserve());
            String pushId = jsonObject.optString("pushId");
            String channelId = jsonObject.optString("channelId");
            if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(channelId)) {
                Login.push_info push_info = new Login.push_info();
                push_info.type = 3;
                push_info.setUserId(pushId.getBytes());
                push_info.setChannelId(channelId.getBytes());
                loginMessage.pushinfo = push_info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] data = MessageNano.toByteArray(loginMessage);
        // The log text holds the device model, the account and the OS release rather than the
        // protobuf dump. If building it fails, pbLog becomes an empty string, which
        // createProtolBody still returns in place of the base text.
        JSONObject loginJSON = new JSONObject();
        try {
            loginJSON.put("device", Build.MODEL);
            loginJSON.put("account", account);
            loginJSON.put("sysVersion", android.os.Build.VERSION.RELEASE);
            pbLog = loginJSON.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            pbLog = "";
        }
        return data;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
