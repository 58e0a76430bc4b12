/*
 * A drop-down filter menu of eight entries, each an icon inside a row, that marks one entry as
 * selected and reloads the comment list for it. A touch on an icon or row highlights it, and
 * lifting the finger restores it unless it is the selected entry. A click resets every icon,
 * highlights the chosen one, sets the title's right-hand text and takes the view's String tag as
 * the filter code in dispose. It then notifies the refresh listener, requests the comment list and
 * latest message count from CommentLogic, and dismisses the window. The selected icon is held in a
 * static field, so every instance shares it.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.popwindow.BasePopWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MsgSelectPopWindow extends BasePopWindow implements
        View.OnClickListener, View.OnTouchListener {

    /**
     * Row containers; each holds its icon as its first child, which onClick and setTag rely on
     * when handed a row instead of an icon.
     */
    private LinearLayout pullDownArea1, pullDownArea2, pullDownArea3, pullDownArea4,
            pullDownArea5, pullDownArea6, pullDownArea7, pullDownArea8;
    /**
     * Each icon's String tag serves both as the filter code parsed in onClick and as the key
     * compared in resert, so every icon needs a tag.
     */
    ImageView imagePullDown1, imagePullDown2, imagePullDown3, imagePullDown4,
            imagePullDown5, imagePullDown6, imagePullDown7, imagePullDown8;
    /**
     * Counter that callers read and advance with addIndex; every user click resets it to 0 through
     * handlerEvent.
     */
    private int index;
    private OnRefreshListener mOnRefreshListener;
    /**
     * Filter code passed to the comment-list request. It stays -1 until a click carries a numeric
     * tag, and keeps its previous value when a tag is empty or not a number.
     */
    private int dispose = -1;

    public String strDispose;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the selected icon from the shared static field, not the view tag of any widget.
     */
    public View getTag() {
        return isClickImageView;
    }

    /**
     * Restores a selection from code: null is ignored, and a row is reduced to its first child.
     * Unlike onClick, it changes no title, index or dispose, sends no request and does not
     * dismiss.
     */
    public void setTag(View tag) {
        if (tag == null) {
            return;
        }

        resertClick();

        if (tag instanceof LinearLayout) {
            isClickImageView = (ImageView) ((LinearLayout) tag).getChildAt(0);
        } else if (tag instanceof ImageView) {
            isClickImageView = (ImageView) tag;
        }

        // 被选中的图标进行相关变换，但不触发条目点击事件（即不对信息列表进行刷新等操作）
        handlerEvent(tag, false);
    }

    public int getDispose() {
        return dispose;
    }

    public void setDispose(int dispose) {
        this.dispose = dispose;
    }

    public void addIndex() {
        index++;
    }

    /**
     * 被选中的弹窗项
     */
    static ImageView isClickImageView;
    boolean isOnClick = false;
    MsgSelectPopWindow msgSelect;

    public MsgSelectPopWindow(Activity context) {
        super(context);
        activity = context;
        msgSelect = this;

        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MsgSelectPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Object getUiScreen() {
        return conentView;
    }

    /**
     * Must run before initEvents, init, setTag and any touch or click, since those dereference the
     * fields filled here.
     */
    @Override
    public void initViews() {
        imagePullDown1 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon1);
        imagePullDown2 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon2);
        imagePullDown3 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon3);
        imagePullDown4 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon4);
        imagePullDown5 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon5);
        imagePullDown6 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon6);
        imagePullDown7 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon7);
        imagePullDown8 = (ImageView) conentView
                .findViewById(R.id.all_pull_down_icon8);

        pullDownArea1 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area1);
        pullDownArea2 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area2);
        pullDownArea3 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area3);
        pullDownArea4 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area4);
        pullDownArea5 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area5);
        pullDownArea6 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area6);
        pullDownArea7 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area7);
        pullDownArea8 = (LinearLayout) conentView
                .findViewById(R.id.all_pull_down_area8);
    }

    /**
     * Every icon and row gets both listeners, so touching or clicking either part of an entry is
     * handled the same way.
     */
    @Override
    public void initEvents() {
        imagePullDown1.setOnClickListener(this);
        imagePullDown1.setOnTouchListener(this);
        imagePullDown2.setOnClickListener(this);
        imagePullDown2.setOnTouchListener(this);
        imagePullDown3.setOnClickListener(this);
        imagePullDown3.setOnTouchListener(this);
        imagePullDown4.setOnClickListener(this);
        imagePullDown4.setOnTouchListener(this);
        imagePullDown5.setOnClickListener(this);
        imagePullDown5.setOnTouchListener(this);
        imagePullDown6.setOnClickListener(this);
        imagePullDown6.setOnTouchListener(this);
        imagePullDown7.setOnClickListener(this);
        imagePullDown7.setOnTouchListener(this);
        imagePullDown8.setOnClickListener(this);
        imagePullDown8.setOnTouchListener(this);

        pullDownArea1.setOnTouchListener(this);
        pullDownArea2.setOnTouchListener(this);
        pullDownArea3.setOnTouchListener(this);
        pullDownArea4.setOnTouchListener(this);
        pullDownArea5.setOnTouchListener(this);
        pullDownArea6.setOnTouchListener(this);
        pullDownArea7.setOnTouchListener(this);
        pullDownArea8.setOnTouchListener(this);

        pullDownArea1.setOnClickListener(this);
        pullDownArea2.setOnClickListener(this);
        pullDownArea3.setOnClickListener(this);
        pullDownArea4.setOnClickListener(this);
        pullDownArea5.setOnClickListener(this);
        pullDownArea6.setOnClickListener(this);
        pullDownArea7.setOnClickListener(this);
        pullDownArea8.setOnClickListener(this);
    }

    @Override
    public void init() {
        // Default state: the eighth entry is shown highlighted and recorded as the selection.
        imagePullDown8.setImageResource(2131232355);
        isClickImageView = imagePullDown8;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        // Chooses the layout by screen orientation each time it is called, using the stored
        // activity.
        if (AppUtils.isLandscape(activity)) {
            // 横屏
            return 2131493602;
        } else {
            return 2131493601;
        }
    }

    @Override
    public void onClick(View view) {
        // Reset first so that afterwards only the clicked entry shows a highlighted image.
        isOnClick = true;
        resertClick();

        if (view instanceof LinearLayout) {
            isClickImageView = (ImageView) ((LinearLayout) view).getChildAt(0);
        } else if (view instanceof ImageView) {
            isClickImageView = (ImageView) view;
        }

        // 对该图标进行点击事件的处理，并触发条目点击事件
        handlerEvent(view, true);

        // Tag为处理标示，点击的时候更新处理状态
        String tag = (String) view.getTag();
        // Example: a tag of "3" sets dispose to 3 and the request below uses 3; a tag of "x" is
        // logged and the previous dispose is kept.
        if (JudgmentUtil.isNotEmpty(tag)) {
            try {
                setDispose(Integer.parseInt(tag));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The listener runs before the requests are sent, so it sees the updated dispose.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }

        // 点击触发回复列表刷新事件
        CommentLogic.getInstance().requestCommnetList(dispose, 0, true);
        CommentLogic.getInstance().requestLastedMsgCount();

        // Dismissed only after the requests are issued; the analytics call then records the
        // clicked view.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 高亮对应的图标；isClick 为 true 时同时更新标题栏右侧文字
     */
    private void handlerEvent(View view, boolean isClick) {
        TitleLayout titleLayout = null;

        // Only a real click resets index and updates the title; the inherited tagView must be a
        // TitleLayout here or the cast fails.
        if (isClick) {
            setIndex(0);
            titleLayout = (TitleLayout) tagView;
        }

        // An icon and its row share one branch, so either maps to the same entry; an id matching
        // no branch changes nothing.
        if (view.getId() == R.id.all_pull_down_icon1
                || view.getId() == R.id.all_pull_down_area1) {
            imagePullDown1
                    .setImageResource(2131232780);
            if (titleLayout != null) {
                titleLayout.addRightTitle("未处理");
            }
        } else if (view.getId() == R.id.all_pull_down_icon2
                || view.getId() == R.id.all_pull_down_area2) {
            imagePullDown2
                    .setImageResource(2131232789);
            if (titleLayout != null) {
                titleLayout.addRightTitle("已联系");
            }
        } else if (view.getId() == R.id.all_pull_down_icon3
                || view.getId() == R.id.all_pull_down_area3) {
            imagePullDown3
                    .setImageResource(2131232782);
            if (titleLayout != null) {
                titleLayout.addRightTitle("无法联系");
            }
        } else if (view.getId() == R.id.all_pull_down_icon4
                || view.getId() == R.id.all_pull_down_area4) {
            imagePullDown4.setImageResource(2131231815);
            if (titleLayout != null) {
                titleLayout.addRightTitle("跟进中");
            }
        } else if (view.getId() == R.id.all_pull_down_icon5
                || view.getId() == R.id.all_pull_down_area5) {
            imagePullDown5.setImageResource(2131231624);
            if (titleLayout != null) {
                titleLayout.addRightTitle("已解决");
            }
        } else if (view.getId() == R.id.all_pull_down_icon6
                || view.getId() == R.id.all_pull_down_area6) {
            imagePullDown6
                    .setImageResource(2131232787);
            if (titleLayout != null) {
                titleLayout.addRightTitle("未达成");
            }
        } else if (view.getId() == R.id.all_pull_down_icon7
                || view.getId() == R.id.all_pull_down_area7) {
            imagePullDown7
                    .setImageResource(2131232353);
            if (titleLayout != null) {
                titleLayout.addRightTitle("其他");
            }
        } else if (view.getId() == R.id.all_pull_down_icon8
                || view.getId() == R.id.all_pull_down_area8) {
            imagePullDown8
                    .setImageResource(2131232355);
            if (titleLayout != null) {
                titleLayout.addRightTitle("全部");
            }
        }
    }

    /**
     * 重置弹窗图标的背景图
     */
    private void resertClick() {
        // Puts every icon back to its normal image, so a following handlerEvent leaves exactly one
        // highlighted.
        imagePullDown1.setImageResource(2131232779);
        imagePullDown2.setImageResource(2131232788);
        imagePullDown3.setImageResource(2131232783);
        imagePullDown4
                .setImageResource(2131231816);
        imagePullDown5
                .setImageResource(2131231623);
        imagePullDown6
                .setImageResource(2131232786);
        imagePullDown7
                .setImageResource(2131232352);
        imagePullDown8
                .setImageResource(2131232354);
    }

    /**
     * 手指抬起的时候重置非选中的弹窗图标的背景图
     */
    private void resert(String tag) {

        // Restores only the icon whose tag equals the touched view's tag, and only when that tag
        // differs from the selected icon's. A null tag matches nothing; every icon and the
        // selected icon must hold a String tag, or the calls fail.
        if (((String) imagePullDown1.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown1.setImageResource(2131232779);
        }
        if (((String) imagePullDown2.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown2
                    .setImageResource(2131232788);
        }

        if (((String) imagePullDown3.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown3
                    .setImageResource(2131232783);
        }
        if (((String) imagePullDown4.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown4
                    .setImageResource(2131231816);
        }

        if (((String) imagePullDown5.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown5
                    .setImageResource(2131231623);
        }

        if (((String) imagePullDown6.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown6.setImageResource(2131232786);
        }

        if (((String) imagePullDown7.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown7
                    .setImageResource(2131232352);
        }

        if (((String) imagePullDown8.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag)) {
            imagePullDown8
                    .setImageResource(2131232354);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Highlights on every touch event, including down and move, so the press shows feedback
        // before any click.
        handlerEvent(v, false);
        isOnClick = false;
        // On finger lift the pressed icon reverts unless it is the current selection; a following
        // click then re-highlights through onClick.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isOnClick) {
                resert((String) v.getTag());
            }
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
