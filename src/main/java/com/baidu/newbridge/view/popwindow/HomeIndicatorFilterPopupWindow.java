/*
 * Shows a bottom-anchored popup for choosing a period from three options built by createToday2,
 * createWeek2 and createMonth2. Each show dims the activity window and replaces the adapter's list
 * with freshly created options. The adapter ticks the option equal to its current selection. A tap
 * updates that selection, redraws the rows and reports the choice through PopupWindowDelegate. The
 * cancel button only dismisses the popup.
 */
package com.baidu.newbridge.view.popwindow;

import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.IndicatorFilterTypeWrapper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeIndicatorFilterPopupWindow extends BasePopupWindow {
    private TextView mCancelBtn;
    private RecyclerView mRV;
    private HomeIndicatorFilterAdapter mAdapter;
    private IndicatorFilterTypeWrapper mCurrentFilterType;// 当前已选中的日期范围
    public static final String PREF_KEY_SHOWN = "bottombarpopupwindow_has_shown";

    /**
     * The initial selection passed here becomes the adapter's currentFilterType. mRV is
     * dereferenced after the base constructor returns, so findView must already have run.
     */
    public HomeIndicatorFilterPopupWindow(Activity activity, View view, IndicatorFilterTypeWrapper indicatorFilterType, PopupWindowDelegate delegate) {
        super(activity, R.layout.popupwindow_home_indicator_filter, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrentFilterType = indicatorFilterType;
        // Double-brace initialisation: an anonymous ArrayList subclass whose initializer adds the
        // three options in display order.
        List<IndicatorFilterTypeWrapper> typesList = new ArrayList<IndicatorFilterTypeWrapper>() {
            {
                add(IndicatorFilterTypeWrapper.createToday2());
                add(IndicatorFilterTypeWrapper.createWeek2());
                add(IndicatorFilterTypeWrapper.createMonth2());
            }
        };

        mAdapter = new HomeIndicatorFilterAdapter(activity, typesList, indicatorFilterType);
        mAdapter.setDelegate(delegate);
        mRV.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_color_efeff4_shape));
        mRV.addItemDecoration(dividerItemDecoration);
        mRV.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findView() {
        mCancelBtn = (TextView) getViewById(R.id.cancel_btn);
        mRV = (RecyclerView) getViewById(R.id.list_rv);
    }

    @Override
    protected void processLogic() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void show() {
        setBackgroundAlpha(0.5f);
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true); // 设置PopupWindow可触摸补popupwindow外围：true为可触摸，默认为false
        // This runs after showAtLocation, so the rows are rebuilt while the popup is already
        // visible.
        refreshIndicators();
    }

    /**
     * The list is replaced, not edited. The ticked row is found with equals, so the kept selection
     * matches a freshly created wrapper only if equals compares by value.
     */
    private void refreshIndicators() {
        if (mAdapter != null) {
            List<IndicatorFilterTypeWrapper> typesList = new ArrayList<IndicatorFilterTypeWrapper>() {
                {
                    add(IndicatorFilterTypeWrapper.createToday2());
                    add(IndicatorFilterTypeWrapper.createWeek2());
                    add(IndicatorFilterTypeWrapper.createMonth2());
                }
            };
            mAdapter.setTypesList(typesList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //制定透明度
        mActivity.getWindow().setAttributes(lp); //应用透明度
    }

    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    // WRAP_CONTENT 时不限制尺寸，否则按给定尺寸精确测量
    public static int makeDropDownMeasureSpec(int measureSpec) {
        // WRAP_CONTENT (-2) maps to an UNSPECIFIED spec. Any other value keeps only its size bits
        // and is paired with EXACTLY; for example, 300 gives an EXACTLY spec of size 300.
        int mode = measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public interface PopupWindowDelegate {
        void onCancelClick(String input);

        void onItemClick(IndicatorFilterTypeWrapper typeWrapper);
    }

    private static class HomeIndicatorFilterAdapter extends RecyclerView.Adapter<IndicatorFilterVH> {
        private Context context;
        private PopupWindowDelegate delegate;
        /**
         * setTypesList replaces this list wholesale; a null or empty list gives zero rows.
         */
        private List<IndicatorFilterTypeWrapper> typesList;
        /**
         * Tracks the ticked option across redraws. It keeps its value between shows because
         * refreshIndicators keeps the same adapter.
         */
        private IndicatorFilterTypeWrapper currentFilterType;

        public HomeIndicatorFilterAdapter(Context context, List<IndicatorFilterTypeWrapper> typesList, IndicatorFilterTypeWrapper defaultFilterType) {
            this.context = context;
            this.typesList = typesList;
            currentFilterType = defaultFilterType;
        }

        @Override
        public IndicatorFilterVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.indicator_filter_popup_item, parent, false);
            return new IndicatorFilterVH(itemView);
        }

        @Override
        public void onBindViewHolder(IndicatorFilterVH holder, int position) {
            IndicatorFilterTypeWrapper type = typesList.get(position);
            holder.mLabel.setText(type.periodName);
            if (currentFilterType.equals(type)) {
                holder.mSelectIV.setImageResource(R.drawable.ic_check_icon);
            } else {
                holder.mSelectIV.setImageResource(0);
            }

            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is stored before notifyDataSetChanged so the redraw moves the
                    // tick to this row. The delegate then receives this same wrapper.
                    currentFilterType = type;
                    notifyDataSetChanged();
                    if (delegate != null) {
                        delegate.onItemClick(currentFilterType);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (typesList == null || typesList.isEmpty()) {
                return 0;
            }

            return typesList.size();
        }

        public void setDelegate(PopupWindowDelegate delegate) {
            this.delegate = delegate;
        }

        public void setTypesList(List<IndicatorFilterTypeWrapper> typesList) {
            this.typesList = typesList;
        }
    }

    /**
     * ButterKnife.bind fills the three annotated fields through the matching _ViewBinding class
     * when a row holder is created.
     */
    public static class IndicatorFilterVH extends RecyclerView.ViewHolder {
        @BindView(2131297438)
        TextView mLabel;
        @BindView(2131297440)
        ImageView mSelectIV;
        @BindView(2131297437)
        RelativeLayout mRootView;

        public IndicatorFilterVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
