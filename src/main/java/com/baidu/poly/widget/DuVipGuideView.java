/*
 * Renders a banner from a JSON object: an icon loaded by URL, a message line and an optional
 * redirect label. When a redirect URL is present, tapping the whole view opens it with an
 * ACTION_VIEW intent. The layout is inflated into the view itself during construction, so bindData
 * can run any time after that.
 */
package com.baidu.poly.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.image.ImageDisplayer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class DuVipGuideView extends RelativeLayout {

    private ImageView iconView;
    private TextView messageView;
    private TextView redirectView;

    public DuVipGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuVipGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.du_vip_guide_view, this, true);
        iconView = (ImageView) findViewById(R.id.du_vip_guide_icon);
        messageView = (TextView) findViewById(R.id.du_vip_guide_message);
        redirectView = (TextView) findViewById(R.id.du_vip_guide_redirect);
    }

    /**
     * optString returns "" for a missing key. So a missing display_msg clears the text, a missing
     * redirect_display_msg hides the label, and a missing redirect_url sets no click handler. A
     * null object leaves the view unchanged.
     */
    public void bindData(JSONObject data) {
        if (data == null) {
            return;
        }

        String iconUrl = data.optString("icon_url");
        // A missing icon_url reaches the image loader as an empty string.
        ImageDisplayer.getInstance().display(iconView, iconUrl);
        messageView.setText(data.optString("display_msg"));

        String redirectDisplayMsg = data.optString("redirect_display_msg");
        if (TextUtils.isEmpty(redirectDisplayMsg)) {
            redirectView.setVisibility(GONE);
        } else {
            redirectView.setVisibility(VISIBLE);
            redirectView.setText(redirectDisplayMsg);
        }

        final String redirectUrl = data.optString("redirect_url");
        if (!TextUtils.isEmpty(redirectUrl)) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this URL; the click does nothing.
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
