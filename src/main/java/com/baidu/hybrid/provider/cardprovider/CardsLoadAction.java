package com.baidu.hybrid.provider.cardprovider;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.ComponentCardLoader;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the card components whose ids the page lists in "cardIds"; the loader answers the page,
 * possibly more than once. A missing list is passed on empty, which the loader rejects.
 */
public class CardsLoadAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String funcName) {
        List<ComponentCardLoader.SyncCard> cards = new ArrayList<ComponentCardLoader.SyncCard>();
        JSONArray ids = params == null ? null : params.optJSONArray("cardIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                cards.add(new ComponentCardLoader.SyncCard(ids.optString(i)));
            }
        }
        new ComponentCardLoader().cardsLoad(cards, callback);
    }
}
