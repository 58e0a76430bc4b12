/*
 * Wraps four endpoints behind one request class. The static block maps each parameter class to a
 * URL and a response type, and each public method builds the matching parameter object and hands
 * it to executeRequest, which picks the protocol by that object's class. Both setting calls send
 * the same switch type from bindType.
 */
package com.baidu.newbridge.mine.request;

import com.baidu.newbridge.mine.model.CheckBindWeChatModel;
import com.baidu.newbridge.mine.notifysetting.NotifySetModel;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.NumberUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WeChatBindRequest extends AppRequest {
    /**
     * Switch type shared by querySwitchState and saveSwitchState, so the query and the save both
     * use 2.
     */
    private final int bindType = 2;

    static {
        addProtocol("微信绑定", BindWeChatParam.class, createUrlModel("/public/wechat/notifyBind"), Void.class);
        addProtocol("微信绑定", CheckBindParam.class, createUrlModel("/public/wechat/bindDetails"), CheckBindWeChatModel.class);
        addProtocol("微信绑定", ChangeStateParam.class, createUrlModel("/bizcrm/push/apppushsetting/save"), Void.class);
        // The query returns a list, so a TypeToken supplies the generic List<NotifySetModel> type
        // that a Class literal cannot express.
        addProtocol("微信绑定", CheckMessageSwitchState.class, createUrlModel("/bizcrm/push/apppushsetting/query"), new TypeToken<List<NotifySetModel>>() {
        }.getType());
    }

    public void bindWeChat(String toUser, String scene, NetworkRequestCallBack callBack) {
        BindWeChatParam param = new BindWeChatParam();
        param.param.toUser = toUser;
        param.param.scene = scene;
        executeRequest(param, callBack);
    }

    public void querySwitchState(NetworkRequestCallBack<List<NotifySetModel>> callback) {
        CheckMessageSwitchState state = new CheckMessageSwitchState();
        state.msgSettingQueryVo.setSwitchType(bindType);
        executeRequest(state, callback);
    }

    public void queryBindState(NetworkRequestCallBack<CheckBindWeChatModel> callback) {
        CheckBindParam param = new CheckBindParam();
        executeRequest(param, callback);
    }

    public void saveSwitchState(String msgTypeId, int state, NetworkRequestCallBack callBack) {
        ChangeStateParam param = new ChangeStateParam();
        // msgTypeId may arrive as a decimal string; parsing it as a double and casting to int
        // drops the fraction, e.g. "3.0" is sent as "3".
        param.appPushSettingVo.msgType = String.valueOf((int) NumberUtils.parseDouble(msgTypeId));
        param.appPushSettingVo.start = state;
        param.appPushSettingVo.switchType = bindType;
        executeRequest(param, callBack);
    }
}
