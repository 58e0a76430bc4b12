/*
 * Builds ViewPager pages of three indicator slots from a list of per-page indicator lists, showing
 * animated numbers with a separate unit and reusing detached layouts. instantiateItem takes a
 * layout from recycledViews or inflates one, then for each slot binds the number through
 * bindAnimText, the heading text, and a click listener on the slot container. formatValue and
 * formatCount produce a truncated count with a "万" suffix, which bindAnimText moves into the unit.
 * Listeners open the indicator's link with the date id of the wrapper given to setFilterWrapper
 * and log a tracking event named after the slot index. destroyItem returns layouts to the pool,
 * and setData together with POSITION_NONE rebuilds every page.
 */
package com.baidu.newbridge.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.IndicatorFilterTypeWrapper;
import com.baidu.newbridge.home.model.HomeIndicatorBean2;
import com.baidu.newbridge.mine.utils.OpenH5Utils;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.view.HomeAutoAnimTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的适配器类
 */
public class UltraPagerAdapter2 extends PagerAdapter {
    private Context context;
    private List<List<HomeIndicatorBean2>> mList;
    private IndicatorFilterTypeWrapper filterWrapper;
    /**
     * Pool of layouts detached by destroyItem; instantiateItem takes the oldest one first.
     */
    private List<LinearLayout> recycledViews = new ArrayList<>();

    public UltraPagerAdapter2(Context context, List<List<HomeIndicatorBean2>> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setData(List<List<HomeIndicatorBean2>> data) {
        this.mList = data;
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager destroy and
        // re-create every page, so new data is always bound through instantiateItem and the pooled
        // layouts.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout linearLayout = null;
        // reuse a layout released in destroyItem if it is detached
        if (!ListUtil.isEmpty(recycledViews)) {
            linearLayout = recycledViews.remove(0);
            if (linearLayout != null) {
                List<HomeIndicatorBean2> pageIndicators = mList.get(position);
                // A layout that still has a parent cannot be added to the container again, and one
                // for a page with fewer than three indicators would keep old values in the empty
                // slots, so it is dropped from the pool and a fresh one is inflated.
                if (linearLayout.getParent() != null || pageIndicators == null
                        || pageIndicators.size() < 3) {
                    linearLayout = null;
                }
            }
        }
        if (linearLayout == null) {
            linearLayout = (LinearLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_home_product_indicator_data2, null);
        }

        try {
            List<HomeIndicatorBean2> indicators = mList.get(position);
            // Only a freshly inflated layout reaches here with a slot that is skipped below, so
            // such a slot keeps the layout's defaults.
            if (indicators != null) {
                if (indicators.get(0) != null) {
                    HomeAutoAnimTextView totalOrder = linearLayout.findViewById(R.id.total_order_txt);
                    bindAnimText(totalOrder, indicators.get(0));
                    TextView totalOrderHead = linearLayout.findViewById(R.id.product_total_order);
                    totalOrderHead.setText(emptyToBlank(indicators.get(0).getText()));
                    // The click target is the whole slot container rather than only the number,
                    // and the slot index becomes part of the tracking event name.
                    bindJumpClick(linearLayout.findViewById(R.id.total_order_rl), indicators.get(0), 0);
                }
                if (indicators.get(1) != null) {
                    HomeAutoAnimTextView totalSaleAmount = linearLayout.findViewById(R.id.total_amount_txt);
                    bindAnimText(totalSaleAmount, indicators.get(1));
                    TextView totalSaleAmountHead = linearLayout.findViewById(R.id.product_total_amount);
                    totalSaleAmountHead.setText(emptyToBlank(indicators.get(1).getText()));
                    bindJumpClick(linearLayout.findViewById(R.id.total_amount_rl), indicators.get(1), 1);
                }
                if (indicators.get(2) != null) {
                    HomeAutoAnimTextView totalSaleProm = linearLayout.findViewById(R.id.total_prom_txt);
                    bindAnimText(totalSaleProm, indicators.get(2));
                    TextView totalSalePromHead = linearLayout.findViewById(R.id.product_total_prom);
                    totalSalePromHead.setText(emptyToBlank(indicators.get(2).getText()));
                    bindJumpClick(linearLayout.findViewById(R.id.total_prom_rl), indicators.get(2), 2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(linearLayout);
        return linearLayout;
    }

    private void bindAnimText(HomeAutoAnimTextView textView, HomeIndicatorBean2 indicator) {
        try {
            // formatValue is always called with true here, so only an empty value maps to "0",
            // while an unparseable one yields "-".
            String value = formatValue(true, indicator.getValue());
            // Zero, "-" and any value containing a minus sign, such as a negative "-5", are shown
            // without a unit.
            if (value.length() == 0 || value.contains("-") || "0".equals(value)) {
                textView.setData(value, null);
                return;
            }
            String unit = "";
            if (!TextUtils.isEmpty(indicator.getUnit())) {
                unit += indicator.getUnit();
            }
            // move the "万" suffix from the number into the unit
            if (value.lastIndexOf("万") > 0) {
                unit = "万" + unit;
                value = value.replace("万", "");
            }
            textView.setData(value, unit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindJumpClick(View view, HomeIndicatorBean2 indicator, int index) {
        try {
            // When this account check passes, no listener is attached for the slot.
            if (AccountUtils.isWhiteUcUser()) {
                return;
            }
            view.setOnClickListener(new ItemH5ClickJumpListener(context, indicator.getLinkSchema(), filterWrapper, index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatValue(Boolean hasValue, String str) {
        if (hasValue == null || !hasValue) {
            return "0";
        }
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        return formatCount(str);
    }

    private String formatCount(String number) {

        try {
            double newNumber = Double.parseDouble(number);
            // Both branches keep one decimal but truncate with RoundingMode.DOWN: "12.39" →
            // "12.3", "129999" → 12.9999 → "12.9万", and "30000" → 3.0 → "3万".
            if (newNumber < 10000) {
                DecimalFormat numFormat = new DecimalFormat("#0.0");
                numFormat.setRoundingMode(RoundingMode.DOWN);
                if (Math.round(newNumber) - newNumber == 0) {
                    return String.valueOf((long) newNumber);
                }
                return String.valueOf(numFormat.format(newNumber));
            } else {
                DecimalFormat numFormat = new DecimalFormat("#0.0");
                numFormat.setRoundingMode(RoundingMode.DOWN);
                newNumber /= 10000;
                if (Math.round(newNumber) - newNumber == 0) {
                    return String.valueOf((long) newNumber) + "万";
                }
                return numFormat.format(newNumber) + "万";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when parsing fails, and bindAnimText then shows "-" without a unit.
        return "-";
    }

    private String emptyToBlank(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LinearLayout layout = (LinearLayout) object;
        container.removeView(layout);
        // The layout goes back to the pool, and instantiateItem drops it if it still has a parent
        // at reuse time.
        recycledViews.add(layout);
    }

    private static class ItemH5ClickJumpListener implements View.OnClickListener {

        Context context;
        String url;
        IndicatorFilterTypeWrapper filterWrapper;
        int index;

        public ItemH5ClickJumpListener(Context context, String url, IndicatorFilterTypeWrapper filterWrapper, int index) {
            this.context = context;
            this.url = url;
            this.filterWrapper = filterWrapper;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            try {
                if (filterWrapper != null) {
                    String targetUrl = url;
                    if (targetUrl != null) {
                        // A null link is passed on unchanged, without the title.
                        targetUrl += "&title=数据概览";
                    }
                    String urlStr = OpenH5Utils.appendHomePageDateId(targetUrl, filterWrapper.homePageDateId);
                    OpenH5Utils.openPage(context, urlStr);
                }
                // Recorded even when no wrapper is set; slot index 1 gives the event
                // "datacenter1".
                TrackUtil.trackEvent("datacenter" + index, "enter");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the catch, so the click is reported even when opening the page failed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setFilterWrapper(IndicatorFilterTypeWrapper filterWrapper) {
        this.filterWrapper = filterWrapper;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as removed after notifyDataSetChanged, so no page keeps old bindings,
        // and each setData re-binds all pages.
        return POSITION_NONE;
    }
}
