/*
 * Request body for saving one push setting; WeChatBindRequest.saveSwitchState fills msgType,
 * switchType and start inside the nested appPushSettingVo before sending it.
 */
package com.baidu.newbridge.mine.request;

import com.baidu.newbridge.utils.KeepAttr;

public class ChangeStateParam implements KeepAttr {

    public ChangeStateParamSetting appPushSettingVo = new ChangeStateParamSetting();

    public class ChangeStateParamSetting implements KeepAttr {
        public String msgType;
        public int switchType;
        public int start;
    }
}
