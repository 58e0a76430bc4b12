/*
 * Builds the content of the tag-editing popup and tracks which tags the user has picked.
 * setTagLists inflates a panel with a cancel/confirm title bar and three sections (important,
 * normal and discarded tags); addTagSection fills each section with one tappable chip per
 * TagModel. A chip tap toggles selection, keeps the two parallel selection lists in step and
 * redraws the chip's border, with at most five tags selected at once. Button taps go to the
 * ViewDelegate set by setBtnClickListener, and callers then read the chosen ids and names through
 * the getters.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.scrumdomain.client.customer.customview.MultiLineTagLayout;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签编辑pop
 */
public class CustomerEditTagView extends LinearLayout {

    /**
     * Set only by the one-argument constructor. Every layout inflation in setTagLists and
     * addTagSection uses it.
     */
    private Context mContext;
    private ViewDelegate delegate;
    /**
     * Parallel lists: a tag's id and name are added or removed together, so index i in both refers
     * to the same tag. Only the id list's size is checked for the five-tag limit.
     */
    private List<Long> selectedTagIds = new ArrayList<>();
    private List<String> selectedTagNames = new ArrayList<>();

    public CustomerEditTagView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomerEditTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerEditTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置标签集合
     */
    public void setTagLists(List<TagModel> importantTag, List<TagModel> normalTag, List<TagModel> discardTag) {
        // The panel is inflated with a null parent. It is attached by addView only at the end,
        // after all sections and listeners are in place.
        View tagParent = View.inflate(mContext, R.layout.layout_customer_tag_customers, null);
        LinearLayout titleBar = tagParent.findViewById(R.id.tag_title_bar);
        TextView btCancel = titleBar.findViewById(R.id.tv_cancel);
        TextView btYes = titleBar.findViewById(R.id.tv_yes);
        TextView titleTv = titleBar.findViewById(R.id.title);
        titleTv.setText("添加标签");

        LinearLayout importantLayout = (LinearLayout) tagParent.findViewById(R.id.circle_tag);
        LinearLayout normalLayout = (LinearLayout) tagParent.findViewById(R.id.general_tag);
        LinearLayout discardLayout = (LinearLayout) tagParent.findViewById(R.id.lost_efficacy_tag);

        // The type key only affects chip text colors: "discard" switches chips to the faded
        // discard colors.
        addTagSection("important", importantLayout, "重要标签", importantTag);
        addTagSection("normal", normalLayout, "一般标签", normalTag);
        addTagSection("discard", discardLayout, "失效标签: 以下标签已被管理员删除", discardTag);

        /**
         * 取消按钮
         */
        btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delegate is read when the click happens, so a delegate set after this call
                // still receives it. With none set, the tap is only tracked.
                if (delegate != null) {
                    delegate.onCancelClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        /**
         * 确定按钮
         */
        btYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onYesClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        addView(tagParent);
    }

    /**
     * 添加不同组别的标签
     *
     * @param data   数据集合
     * @param sectionLayout 父布局
     * @param sectionName 分组名称
     */
    private void addTagSection(String type, LinearLayout sectionLayout, String sectionName, List<TagModel> data) {
        TextView sectionTv = (TextView) sectionLayout.findViewById(R.id.section_name);
        MultiLineTagLayout tagML = (MultiLineTagLayout) sectionLayout.findViewById(R.id.tag_multi_line);

        // The title is set even when the section is hidden just below.
        sectionTv.setText(sectionName);
        // A null or empty list hides the whole section, title included, and adds no chips.
        if (data == null || data.size() <= 0) {
            sectionLayout.setVisibility(GONE);
            return;
        }

        sectionLayout.setVisibility(VISIBLE);
        for (int i = 0; i < data.size(); i++) {
            final TagModel tag = data.get(i);
            FrameLayout tagTv = null;
            View customerLevel = null;
            // importance 1 picks the circle chip layout. Any other value, including 0, uses the
            // general layout.
            if (tag.importance == 1) {
                customerLevel = View.inflate(mContext, R.layout.item_customers_circle_tag, null);
                tagTv = customerLevel.findViewById(R.id.FL_customer_circle_tag);
            } else {
                customerLevel = View.inflate(mContext, R.layout.item_customers_general_tag, null);
                tagTv = customerLevel.findViewById(R.id.FL_customer_general_tag);
            }

            TextView customerLevelTv = (TextView) customerLevel.findViewById(R.id.tv_customer_label);
            // Picks one of four color lists: discard section with importance 1, discard section
            // otherwise, then the same pair for the non-discard sections.
            customerLevelTv.setTextColor("discard".equals(type) ? (tag.importance == 1 ? getResources().getColorStateList(R.color.customer_important_tag_discard) : getResources().getColorStateList(R.color.customer_normal_tag_discard)) : (tag.importance == 1 ? getResources().getColorStateList(R.color.customer_important_tag) : getResources().getColorStateList(R.color.customer_normal_tag)));

            customerLevelTv.setText(tag.getTagName());
            // Preselected tags enter the selection lists here, so they use up part of the five-tag
            // limit before any tap.
            if (tag.isSelect() == true) {
                customerLevelTv.setSelected(true);
                selectedTagIds.add(tag.getTagId());
                selectedTagNames.add(tag.getTagName());
            } else {
                customerLevelTv.setSelected(false);
            }
            updateTagForeground(tagTv, tag.importance == 1 ? true : false, tag.isSelect());
            // The model is stored on the TextView so the click handler can read the tag's id and
            // name back from the clicked view.
            customerLevelTv.setTag(tag);

            final FrameLayout finalTagTv = tagTv;
            customerLevelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView textView = (TextView) view;
                    // isSelect is the state after this tap, the inverse of what the chip shows
                    // now.
                    boolean isSelect = !textView.isSelected();
                    // Example: with 5 ids already selected, selecting a sixth tag shows the limit
                    // toast and returns before the chip or the lists change. Deselecting is never
                    // blocked.
                    if (isSelect && selectedTagIds.size() >= 5) {
                        ToastUtil.showToast("标签最多可选择5个");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else if (isSelect && selectedTagIds.size() < 5) {
                        TagModel tag = (TagModel) textView.getTag();
                        selectedTagIds.add(tag.getTagId());
                        selectedTagNames.add(tag.getTagName());
                    } else if (!isSelect) {
                        TagModel tag = (TagModel) textView.getTag();
                        // Long.valueOf makes the id match the stored Long as an object rather than
                        // be taken as a list index.
                        selectedTagIds.remove(Long.valueOf(tag.getTagId()));
                        // Names are removed by equality, the first match going first.
                        selectedTagNames.remove(tag.getTagName());
                    }

                    // The border and the selected state are both set from isSelect. Importance
                    // comes from the captured model, the same object stored on the view.
                    updateTagForeground(finalTagTv, tag.importance == 1 ? true : false, isSelect);
                    textView.setSelected(isSelect);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            tagML.addView(customerLevel);
        }
    }


    /**
     * 更新标签背景边框
     */
    private void updateTagForeground(FrameLayout frameLayout, boolean isImportant, boolean isSelect) {
        // Only a selected chip gets a border, chosen by importance. An unselected chip has its
        // foreground cleared.
        if (isSelect && isImportant) {
            frameLayout.setForeground(ResourcesManager.getDrawable("edit_tag_important_select"));
        } else if (isSelect && !isImportant) {
            frameLayout.setForeground(ResourcesManager.getDrawable("edit_tag_normal_select"));
        } else {
            frameLayout.setForeground(null);
        }
    }

    /**
     * 获取选择的标签ID
     */
    public List<Long> getSelectTagsId() {
        // Returns the live list, not a copy, so it reflects taps made after this call.
        return selectedTagIds;
    }

    public List<String> getSelectTagsName() {
        return selectedTagNames;
    }

    /**
     * 设置按钮点击回调
     */
    public void setBtnClickListener(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Fired by the title-bar buttons. onYesClick carries no data, so the receiver reads the
     * selection through the getters.
     */
    public interface ViewDelegate {
        void onCancelClick();

        void onYesClick();
    }
}
