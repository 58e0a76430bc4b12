/*
 * Push handler base that leaves interception to subclasses and, for each delivered message, marks
 * it read in the message center, passing the time value as the id and no callback.
 */
package com.baidu.newbridge.baidupush;

import android.content.Context;

import com.baidu.newbridge.mine.msgcenter.MsgCenterApi;
import com.baidu.push.BasePush;

public abstract class AffBasePush<T> extends BasePush<T> {

    @Override
    protected abstract boolean onIntercept(final Context context, final int msgId, final long id, final T t);

    @Override
    public void onMessage(String callType, long time, T t) {
        MsgCenterApi.markMsgRead(String.valueOf(time), null);
    }

}
