/*
 * Request body carrying the id of the notice whose detail is fetched.
 */
package com.baidu.newbridge.mine.notice.api;

import com.baidu.newbridge.utils.KeepAttr;

public class NoticeDetailParam implements KeepAttr {

    public long id;
}
