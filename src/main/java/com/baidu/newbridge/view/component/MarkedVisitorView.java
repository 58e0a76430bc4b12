/*
 * Row view for marked or blocked visitors. The constructor inflates the row layout into this
 * LinearLayout and caches its name, date and content views. Three overloaded update methods then
 * fill those views from a visitor card, a blocked ID entry or a blocked IP entry.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.requests.GetBlockedIdListRequest;
import com.baidu.newbridge.requests.GetBlockedIpListRequest;
import com.baidu.newbridge.requests.GetVisitorCardListRequest;

/**
 * 标记访客
 */
public class MarkedVisitorView extends LinearLayout {

	private ImageView mIcon;
	private TextView mName;
	private TextView mDate;
	private TextView mContent;

	public MarkedVisitorView(Context context) {
		super(context);
		inflate(context, R.layout.marked_visitor_item_layout, this);
		mIcon = (ImageView) findViewById(R.id.marked_visitor_item_icn);
		mName = (TextView) findViewById(R.id.marked_visitor_item_name);
		mDate = (TextView) findViewById(R.id.marked_visitor_item_date);
		mContent = (TextView) findViewById(R.id.marked_visitor_item_content);
	}

	public void update(GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card card) {

		mName.setText(card.name);
		// A null or empty comment is shown as an empty string.
		mContent.setText(TextUtils.isEmpty(card.comment) ? "" : card.comment);
		mDate.setText(card.createTime);
	}

	public void update(GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId data) {
		// Blocked entries carry no date; INVISIBLE keeps the date's space in the row, while GONE
		// would remove it.
		mDate.setVisibility(View.INVISIBLE);
		mName.setText("访客ID：" + data.bid);
		mContent.setText("屏蔽原因：" + data.blockCause);
		// The content line is hidden when no cause is given, even though the prefixed text was
		// already set above.
		if (TextUtils.isEmpty(data.blockCause)) {
			mContent.setVisibility(View.GONE);
		} else {
			mContent.setVisibility(View.VISIBLE);
		}
	}

	public void update(GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp data) {
		// Only the IP variant hides the type view, which is looked up on each call rather than
		// cached.
		findViewById(R.id.marked_visitor_item_type).setVisibility(View.GONE);
		mDate.setVisibility(View.INVISIBLE);
		mName.setText("访客IP：" + data.ip);
		mContent.setText("屏蔽原因：" + data.cause);
		if (TextUtils.isEmpty(data.cause)) {
			mContent.setVisibility(View.GONE);
		} else {
			mContent.setVisibility(View.VISIBLE);
		}
	}

}
