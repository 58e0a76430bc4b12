/*
 * Builds the pop-up content for choosing customer tags. populateTags inflates the layout, sets the
 * title, and fills the important, normal and discarded tag groups. It also wires the cancel and
 * confirm texts to the delegate. Each tag is a selectable text whose state is mirrored in two
 * lists of ids and names. These lists start with the preselected tags, follow each tap, are capped
 * at five, and are read through the getters after confirm.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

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
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditTagView extends LinearLayout {

    /**
     * Only the one-argument constructor sets this, and populateTags inflates with it, so the view
     * has to be created with that constructor.
     */
    private Context mContext;

    private ViewDelegate delegate;
    /**
     * One list for all three groups, so the five-tag cap counts selections across every group
     * together.
     */
    private List<Long> selectTagIds = new ArrayList<Long>();
    /**
     * Gets names added and removed at the same points as selectTagIds, so the two lists grow and
     * shrink together.
     */
    private List<String> selectTagNames = new ArrayList<String>();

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

    public void populateTags(final List<TagModel> importantList, final List<TagModel> common, final List<TagModel> loseAvailable) {
        View rootView = View.inflate(mContext, R.layout.customer_pop_edit_tag_view, null);

        LinearLayout titleLayout = rootView.findViewById(R.id.title_layout);
        TextView cancelText = titleLayout.findViewById(R.id.title_tv_cancel);
        TextView yesText = titleLayout.findViewById(R.id.title_tv_yes);
        TextView titleText = titleLayout.findViewById(R.id.title_tv_label);
        titleText.setText("添加标签");

        final LinearLayout importantGroup = rootView.findViewById(R.id.ll_im_tag_container);
        final LinearLayout normalGroup = rootView.findViewById(R.id.ll_common_tag_container);
        final LinearLayout invalidGroup = rootView.findViewById(R.id.ll_invalid_tag_container);
        // The type string only changes text colour: "discard" uses the discarded colours, and any
        // other value uses the orange and blue ones.
        bindTagGroup("important", importantGroup, "重要标签", importantList);

        bindTagGroup("normal", normalGroup, "一般标签", common);

        bindTagGroup("discard", invalidGroup, "失效标签: 以下标签已被管理员删除", loseAvailable);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onCancelClick();

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onYesClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(rootView);
    }

    /**
     * Each group layout carries its own title and tag layout under the same ids, so lookups are
     * made inside the given group layout; a null or empty list hides the group after its header is
     * set.
     */
    private void bindTagGroup(final String tagViewType, final LinearLayout layout, String header, final List<TagModel> tagList) {
        TextView labelTv = layout.findViewById(R.id.tv_im_label_title);
        final MultiLineTagLayout tagLayout = layout.findViewById(R.id.gl_important_tag);
        labelTv.setText(header);
        if (tagList == null || tagList.size() <= 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        for (int i = 0; i < tagList.size(); i++) {
            final TagModel tagModel = tagList.get(i);
            View tagView;
            final FrameLayout foreGroudContainer;
            // Importance of exactly 1.0 marks an important tag, with its own row layout, orange
            // text and foreground; any other value is treated as a normal tag.
            if (tagModel.importance == 1.0D) {
                tagView = View.inflate(mContext, R.layout.item_tag_edit_row, null);
                foreGroudContainer = tagView.findViewById(R.id.frame_layout);
            } else {
                tagView = View.inflate(mContext, R.layout.item_normal_tag_edit_row, null);
                foreGroudContainer = tagView.findViewById(R.id.cohesionFrame);
            }
            final TextView textImTag = tagView.findViewById(R.id.cohesion1);
            if ("discard".equals(tagViewType)) {
                textImTag.setTextColor(tagModel.importance == 1.0D ?
                        getResources().getColorStateList(R.color.customer_tag_impretant_discard_text) :
                        getResources().getColorStateList(R.color.customer_tag_normal_discard_text));
            } else {
                textImTag.setTextColor(tagModel.importance == 1.0D ?
                        getResources().getColorStateList(R.color.text_customer_tag_orange) :
                        getResources().getColorStateList(R.color.text_customer_tag_blue));
            }

            textImTag.setText(tagModel.getTagName());
            if (tagModel.isSelect()) {
                textImTag.setSelected(true);
                // Preselected tags seed the selection lists, so they count toward the cap of five
                // from the start.
                selectTagIds.add(tagModel.getTagId());
                selectTagNames.add(tagModel.getTagName());
            } else {
                textImTag.setSelected(false);
            }
            updateForeground(foreGroudContainer,tagModel.importance == 1.0D,tagModel.isSelect());

            // The model is stored on the view so the click handler can read the tag back.
            textImTag.setTag(tagModel);
            textImTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    // The new state is the inverse of the current one.
                    boolean isSelected = !textView.isSelected();
                    // With five tags already selected, tapping a sixth shows a toast and returns
                    // without changing anything; deselecting is never blocked, because isSelected
                    // is false then.
                    if (isSelected && selectTagIds.size() >= 5) {
                        ToastUtil.showToast("标签最多可选择5个");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (isSelected && selectTagIds.size() < 5) {
                        TagModel tagModel = (TagModel) v.getTag();
                        selectTagIds.add(tagModel.getTagId());
                        selectTagNames.add(tagModel.getTagName());
                    } else if (!isSelected) {
                        TagModel tagModel = (TagModel) v.getTag();
                        // Boxing with Long.valueOf makes this remove the matching id by value, not
                        // by position.
                        selectTagIds.remove(Long.valueOf(tagModel.getTagId()));
                        selectTagNames.remove(tagModel.getTagName());
                    }

                    // The foreground is updated from the new state, then the view's selected flag
                    // is set to match.
                    updateForeground(foreGroudContainer,tagModel.importance == 1.0D,isSelected);
                    v.setSelected(isSelected);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tagLayout.addView(tagView);
        }
    }

    /**
     * A selected important tag gets the important drawable, a selected normal tag gets the normal
     * one, and an unselected tag gets no foreground.
     */
    private void updateForeground(FrameLayout frameLayout, boolean isImportant, boolean isSelected){
        if (isSelected && isImportant) {
            frameLayout.setForeground(ResourcesManager.getDrawable("edit_tag_important_select"));
        } else if (isSelected && !isImportant) {
            frameLayout.setForeground(ResourcesManager.getDrawable("edit_tag_normal_select"));
        } else {
            frameLayout.setForeground(null);
        }
    }

    /**
     * Returns the list field itself, so later taps change what a caller already holds.
     */
    public List<Long> getSelectTagsId() {
        return selectTagIds;
    }

    public List<String> getSelectTagsName() {
        return selectTagNames;
    }

    public void setBtnClickListener(ViewDelegate viewDelegate) {
        delegate = viewDelegate;
    }

    /**
     * The view only calls these methods and does not hide itself; closing is up to the
     * implementer.
     */
    public interface ViewDelegate {
        void onYesClick();

        void onCancelClick();
    }
}
