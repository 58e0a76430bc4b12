/*
 * Describes a guide bubble with an arrow for a guide-view library, plus the callback that receives
 * its clicks. ArrowTipComponent keeps every constructor argument. When the library asks for its
 * view, it inflates the layout, fills the title, the optional link and subtitle and the button,
 * routes four click targets to IGuideCallback and positions the arrow. The anchor, fit position
 * and vertical offset are handed back unchanged to the library for placement, and the horizontal
 * offset is always 0.
 */
package com.baidu.newbridge.desktop.functions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.binioter.guideview.Component;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UserGuideManager {

    public static class ArrowTipComponent implements Component {

        private int layoutId;
        private String text, subTitle, buttonText, linkText;
        /**
         * anchor, fitPosition and yOffset are stored only to be returned to the guide library
         * through the getters below.
         */
        private int anchor;
        private int fitPosition;
        private int yOffset;
        /**
         * 0 centers the arrow and 1 and 2 set fixed left margins; any other value keeps the
         * layout's own placement.
         */
        private int arrowAlign;
        private IGuideCallback callback;
        private Context context;

        public ArrowTipComponent(Context context, int layoutId, String text, String buttonText, String subTitle, String linkText,
                                 int anchor, int fitPosition, int yOffset, int arrowAlign, IGuideCallback callback) {
            this.layoutId = layoutId;
            this.subTitle = subTitle;
            this.linkText = linkText;
            this.text = text;
            this.buttonText = buttonText;
            this.callback = callback;
            this.anchor = anchor;
            this.fitPosition = fitPosition;
            this.yOffset = yOffset;
            this.arrowAlign = arrowAlign;
            this.context = context;
        }

        @Override
        public View getView(LayoutInflater inflater) {
            // Inflated with no parent, so the root must be a RelativeLayout containing the views
            // text, button, close and arrow, plus link and sub when those texts are set. The
            // arrow's params are also cast to RelativeLayout.LayoutParams below.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(layoutId, null);
            // Any failure while binding is printed, and the partly bound layout is still returned.
            try {
                // A tap on the bubble that no child with its own listener handles counts as a text
                // click.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onTextClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                TextView title = (TextView) layout.findViewById(R.id.text);
                title.setText(text);
                // The link is bound only for non-empty link text; otherwise it keeps the layout's
                // own text and gets no listener.
                if (JudgmentUtil.isNotEmpty(linkText)) {
                    TextView link = (TextView) layout.findViewById(R.id.link);
                    link.setText(linkText);
                    link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onLinkClick();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // The subtitle view keeps its layout text when subTitle is empty.
                if (JudgmentUtil.isNotEmpty(subTitle)) {
                    TextView sub = (TextView) layout.findViewById(R.id.sub);
                    sub.setText(subTitle);
                }
                TextView button = (TextView) layout.findViewById(R.id.button);
                button.setText(buttonText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onButtonClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ImageView close = (ImageView) layout.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCloseClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ImageView arrow = (ImageView) layout.findViewById(R.id.arrow);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
                // Example: arrowAlign 2 sets a left margin of 315 dp minus 50 dp, that is 265 dp
                // converted to pixels, and drops centering. 1 sets 50 dp, and 0 clears the margin
                // and centers the arrow.
                switch (arrowAlign) {
                    case 0:
                        layoutParams.leftMargin = 0;
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 1:
                        layoutParams.leftMargin = DisplayUtil.dp2px(context, 50.0F);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 2:
                        layoutParams.leftMargin = DisplayUtil.dp2px(context, 315.0F) - DisplayUtil.dp2px(context, 50.0F);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    default:
                        break;
                }
                // The params are reassigned so the changed margin and rules take effect.
                arrow.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;
        }

        @Override
        public int getAnchor() {
            return anchor;
        }

        @Override
        public int getFitPosition() {
            return fitPosition;
        }

        /**
         * No horizontal shift is ever applied; only the vertical offset is configurable.
         */
        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return yOffset;
        }
    }

    /**
     * Each click target calls exactly one of these methods, after a null check on the callback:
     * bubble body, link, button and close icon in that order.
     */
    public interface IGuideCallback {
        void onTextClick();

        void onLinkClick();

        void onButtonClick();

        void onCloseClick();
    }
}
