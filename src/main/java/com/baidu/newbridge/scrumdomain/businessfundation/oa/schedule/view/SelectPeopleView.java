/*
 * Shows the people picked in the shared SelectPeopleManger as tappable tags, with an OK button
 * that shows how many tags there are. bindSelectType adds a tag for each current item of a type
 * and registers a listener, so later adds and removals in the manager add tags or animate them
 * away. Tapping a tag asks the manager to remove the item; the view itself only changes when the
 * listener's onItemRemoved comes back. Registered listeners are kept so that removeAllListeners
 * can detach them from the singleton when the view is dropped.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.PartakePeopleListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.OnDataChangeLisenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DisplayUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 选人
 */

public class SelectPeopleView extends LinearLayout {

    private TextView okButton;
    private LinearLayout selectedContainer;
    private OnOkButtonClickListener okButtonClickListener;
    private TextView emptyHintView;
    /**
     * Tag padding in pixels, converted from 10dp and 6dp in init.
     */
    private int tagPaddingHorizontal = 0;
    private int tagPaddingVertical = 0;

    /**
     * Every listener registered by bindSelectType, kept so that removeAllListeners can unregister
     * them.
     */
    private ArrayList<OnDataChangeLisenter> dataChangeListeners = new ArrayList<>();
    private String okText = "确定";
    public SelectPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectPeopleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tagPaddingHorizontal = DisplayUtil.dp2px(getContext(), 10);
        tagPaddingVertical = DisplayUtil.dp2px(getContext(), 6);
        // Inflated with attach set to true, so the findViewById calls below find the children
        // inside this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_people, this, true);
        selectedContainer = findViewById(R.id.selected_people_container);
        emptyHintView = findViewById(R.id.empty_hint_view);
        okButton = findViewById(R.id.bdp_action_sheet_ok);

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okButtonClickListener != null) {
                    okButtonClickListener.onOkClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public String getOkText() {
        return okText;
    }

    /**
     * The new text shows at once, and updateOkButton adds the count suffix back.
     */
    public void setOKText(String okText) {
        this.okText = okText;
        updateOkButton();
    }

    /**
     * Calling this for several types puts tags of all of them into the same container, each type
     * with its own listener.
     */
    public void bindSelectType(final SelectPeopleType selectType) {
        ArrayList<BaseSelectedData> dataList = SelectPeopleManger.getInstance().getDataList(selectType);

        // Tags added here skip the empty-hint check, which runs once at the end of this method.
        if (dataList != null) {
            for (BaseSelectedData data : dataList) {
                addTagView(selectType, data);
            }
        }

        OnDataChangeLisenter dataChangeLisenter = new OnDataChangeLisenter() {
            @Override
            public SelectPeopleType getSelectType() {
                return selectType;
            }

            @Override
            public void onItemAdded(BaseSelectedData data) {
                // addTagView already refreshes the OK button, so only the empty hint is updated
                // here.
                addTagView(selectType,data);
                updateEmptyHint();
            }

            @Override
            public void onItemRemoved(BaseSelectedData data) {
                // Finds the tag by the same id-plus-key expression addTagView stored as its tag;
                // no match means no tag was ever shown for this item (for example canDelete was
                // false), so there is nothing to remove.
                View view = SelectPeopleView.this.findViewWithTag(data.getId() + selectType.getKey());
                if (view == null) {
                    return;
                }
                removeTagWithAnimation(view);
            }
        };
        dataChangeListeners.add(dataChangeLisenter);
        SelectPeopleManger.getInstance().addListener(dataChangeLisenter);
        updateEmptyHint();
    }

    private void updateEmptyHint() {
        // The child count still includes tags that are shrinking, because they are only removed
        // when their animation ends.
        if (selectedContainer.getChildCount() == 0) {
            emptyHintView.setVisibility(VISIBLE);
        } else {
            emptyHintView.setVisibility(GONE);
        }
    }

    private void removeTagWithAnimation(final View view) {
        // Size and margin are captured before the animation and scaled by 1 - t on each frame: a
        // 200px-wide tag is 150px wide and at scale 0.75 when t = 0.25, and 0 at the end.
        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        final int leftMargin = ((LayoutParams) view.getLayoutParams()).leftMargin;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                float v = 1 - interpolatedTime;
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.width = (int) (width * v);
                layoutParams.height = (int) (height * v);
                layoutParams.leftMargin = (int) (leftMargin * v);
                view.requestLayout();
                view.setScaleX(v);
                view.setScaleY(v);
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view and refreshing the count and hint all wait until the 300ms
                // animation has finished.
                selectedContainer.removeView(view);
                updateOkButton();
                updateEmptyHint();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(300);
        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    private void addTagView(final SelectPeopleType selectType, final BaseSelectedData data) {
        if (data == null) {
            return;
        }
        // Items that can't be deleted never get a tag, so they don't count toward the OK button
        // number.
        if (!data.canDelete()) {
            return;
        }
        TextView tagView = createTagView(data.getTVText());
        // The plain tag is the lookup key for findViewWithTag in onItemRemoved; the keyed tag
        // holds the data for the click handler.
        tagView.setTag(data.getId() + selectType.getKey());
        tagView.setTag(R.id.bdp_action_sheet_scrum_data, data);

        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSelectedData tag = (BaseSelectedData) v.getTag(R.id.bdp_action_sheet_scrum_data);
                // Each branch reports the click to SensorsData. Undeletable items and the
                // logged-in user's own PartakePeopleListModel entry are ignored; all others are
                // removed through the manager, which triggers the animated removal.
                if (!tag.canDelete()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(tag instanceof PartakePeopleListModel && ((PartakePeopleListModel) tag).getUserId().equals(AccountUtils.getLoginId())){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SelectPeopleManger.getInstance().removeData(selectType, tag);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        selectedContainer.addView(tagView);
        updateOkButton();
    }

    /**
     * 更新OK按钮的状态
     */
    private void updateOkButton() {
        // No tags disables OK and shows the plain text; otherwise the count is added, e.g. "确定(3)"
        // for three tags.
        if (selectedContainer.getChildCount() == 0) {
            okButton.setEnabled(false);
            okButton.setText(okText);
        } else {
            okButton.setEnabled(true);
            okButton.setText(okText + "(" + selectedContainer.getChildCount() + ")");
        }
    }

    public void setOnOkButtonClickListener(OnOkButtonClickListener okButtonClickListener) {
        this.okButtonClickListener = okButtonClickListener;
    }

    private TextView createTagView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.common_title_text_color));
        view.setTextSize(13);
        view.setBackgroundResource(R.drawable.search_bar_tag);
        view.setPadding(tagPaddingHorizontal, tagPaddingVertical, tagPaddingHorizontal, tagPaddingVertical);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The first tag gets a 17dp left margin and later ones get 10dp; the margin is set at
        // creation, so removing the first tag leaves the next one at 10dp.
        if (selectedContainer.getChildCount() == 0) {
            layoutParams.leftMargin = DisplayUtil.dp2px(getContext(), 17);
        } else {
            layoutParams.leftMargin = DisplayUtil.dp2px(getContext(), 10);
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    public void removeAllListeners() {
        // Unregisters every stored listener from the manager and forgets them; tags already on
        // screen stay until removed some other way.
        for (OnDataChangeLisenter lisenter : dataChangeListeners) {
            SelectPeopleManger.getInstance().removeListener(lisenter);
        }
        dataChangeListeners.clear();
    }

    public interface OnOkButtonClickListener {
        void onOkClick();
    }
}
