package com.baidu.newbridge.scrumdomain.sale.namecard.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 名片数据，随 NameCardMinePageEvent 传给"我的"页；为空时表示名片需重新加载。
 */
public class NameCardModel implements KeepAttr {
}
