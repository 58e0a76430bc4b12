/*
 * Request body for the push-setting query; the nested msgSettingQueryVo carries only a switchType,
 * which WeChatBindRequest sets before sending.
 */
package com.baidu.newbridge.mine.request;

import com.baidu.newbridge.utils.KeepAttr;

public class CheckMessageSwitchState implements KeepAttr {

    public SwitchParam msgSettingQueryVo = new SwitchParam();

    public class SwitchParam implements KeepAttr {
        public int switchType;

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }

        public int getSwitchType() {
            return switchType;
        }
    }
}
