package com.baidu.hybrid.provider.cardprovider;

import com.baidu.hybrid.provider.ActionProvider;

/**
 * Native&Javascript桥处理类，处理卡片组件加载相关桥.
 */
public class CardProvider extends ActionProvider {

    public CardProvider() {
        addAction("load", CardsLoadAction.class);
    }
}
