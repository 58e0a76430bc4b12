/*
 * Lists visitor cards with a name filter. cards holds the full array from setCards, and
 * filteredCards holds the subset on screen. Both hold the same Card objects, so update changes
 * fields in place and any visible row shows the change. Tapping a row opens VisitorDetailActivity
 * for that card.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.activity.VisitorDetailActivity;
import com.baidu.newbridge.requests.GetVisitorCardListRequest.GetVisitorCardListresponse;
import com.baidu.newbridge.requests.GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card;
import com.baidu.newbridge.view.component.MarkedVisitorView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MarkedVisitorAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static final String TAG = "MarkedVisitorAdapter";

    private Context context;
    /**
     * Null until setCards is called; update needs it to be set first.
     */
    private GetVisitorCardListresponse.Data.Card[] cards = null;
    private List<GetVisitorCardListresponse.Data.Card> filteredCards = new ArrayList<GetVisitorCardListresponse.Data.Card>();

    public MarkedVisitorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Also resets any filter, so every card becomes visible again.
     */
    public void setCards(Card[] cards) {
        this.cards = cards;
        this.filteredCards.clear();
        for (Card card : cards) {
            filteredCards.add(card);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Matches by bid against the full array and updates every match, including cards that are
     * currently filtered out.
     */
    public void update(GetVisitorCardListresponse.Data.Card card) {
        for (Card item : cards) {
            if (item.bid.equals(card.bid)) {
                item.name = card.name;
                item.comment = card.comment;
                item.phone = card.phone;
                item.createTime = card.createTime;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Case-sensitive substring match on name, so an empty string keeps every card. Does nothing
     * before setCards.
     */
    public void filterByName(String name) {
        if (filteredCards == null || cards == null) {
            return;
        }
        filteredCards.clear();
        for (Card card : cards) {
            if (card.name.contains(name)) {
                filteredCards.add(card);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return filteredCards.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MarkedVisitorView(context);
        }
        MarkedVisitorView view = (MarkedVisitorView) convertView;
        final Card card = (Card) getItem(position);
        view.update(card);
        // A new listener is set on each bind, so a recycled view opens the card now at this
        // position rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VisitorDetailActivity.class);
                // The card's own fields go in under fixed keys, while the remaining flags are
                // constants for this entry point: not mobile, status 0, chat and leave both true.
                intent.putExtra("bid", card.bid);
                intent.putExtra("siteid", card.siteId);
                intent.putExtra("address", card.area);
                intent.putExtra("isMobel", false);
                intent.putExtra("status", 0);
                intent.putExtra("ischat", true);
                intent.putExtra("isLeave", true);
                intent.putExtra("cardName", card.name);
                intent.putExtra("cardPhone", card.phone);
                intent.putExtra("cardComment", card.comment);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public int getCount() {
        if (filteredCards != null) {
            return filteredCards.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void configureHeader(View header, int position) {

    }
}
