/*
 * Returns true when messageFrom is exactly "微信", otherwise when the third-party type is 40 or 41;
 * a null third party gives false.
 */
package com.baidu.newbridge.logic;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.entity.Visitor;

public class ChatFromSourceLogic {

   public static boolean isChatFromSource(String messageFrom, Visitor.ThirdParty mThirdParty) {
        if (JudgementUtil.isNotEmpty(messageFrom) && messageFrom.equals("微信")) {
            return true;
        }
        if (mThirdParty == null) {
            return false;
        }
        return mThirdParty.getType() == 40 ||
                mThirdParty.getType() == 41;
    }
}
