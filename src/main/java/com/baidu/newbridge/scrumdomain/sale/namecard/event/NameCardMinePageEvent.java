/*
 * Wraps a single NameCardModel, set once at construction, as an event payload.
 */
package com.baidu.newbridge.scrumdomain.sale.namecard.event;

import com.baidu.newbridge.scrumdomain.sale.namecard.model.NameCardModel;

public class NameCardMinePageEvent {
    private NameCardModel cardModel;

    public NameCardMinePageEvent(NameCardModel cardModel) {
        this.cardModel = cardModel;
    }
}
