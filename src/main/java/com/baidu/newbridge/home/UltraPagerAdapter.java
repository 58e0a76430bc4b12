/*
 * Builds ViewPager pages, each showing three indicators as a formatted number under a heading,
 * from a list whose inner lists are the pages. instantiateItem inflates a fresh layout for each
 * page and fills slots 0 to 2. For each slot, bindIndicator turns the raw value into a compact
 * count through formatValue and formatCount and shrinks a trailing "w" unit; it and bindClickJump
 * attach a listener when the indicator's flag is set. The listener opens the indicator's link as
 * an H5 page, adding a title and the date id from the wrapper given to setFilterWrapper, and
 * reports the click to Sensors analytics. destroyItem only detaches pages.
 */
package com.baidu.newbridge.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.IndicatorFilterTypeWrapper;
import com.baidu.newbridge.home.model.HomeIndicatorBean;
import com.baidu.newbridge.mine.utils.OpenH5Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ViewPager 的适配器类
 */
public class UltraPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Each inner list is one page; its entries 0, 1 and 2 fill the order, amount and promotion
     * slots of the layout, and any further entries are ignored.
     */
    private List<List<HomeIndicatorBean.Indicator>> mList;
    /**
     * Read when a listener is created, so a wrapper set through setFilterWrapper reaches only
     * pages instantiated afterwards; it is null until then.
     */
    private IndicatorFilterTypeWrapper filterWrapper;

    public UltraPagerAdapter(Context context, List<List<HomeIndicatorBean.Indicator>> mList) {
        this.context = context;
        this.mList = mList;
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
        // The page key returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new layout is inflated for every page and nothing is pooled; destroyItem simply
        // detaches it.
        @SuppressLint("InflateParams") LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_home_product_indicator_data, null);
        try {
            // If the inner list has fewer than three entries, the first missing get throws and is
            // caught below, the slots not yet bound keep the layout's defaults, and the page is
            // still added to the container.
            List<HomeIndicatorBean.Indicator> indicators = mList.get(position);
            if (indicators != null) {
                if (indicators.get(0) != null) {
                    TextView totalOrder = linearLayout.findViewById(R.id.total_order_txt);
                    bindIndicator(totalOrder, indicators.get(0));
                    TextView totalOrderHead = linearLayout.findViewById(R.id.product_total_order);
                    totalOrderHead.setText(emptyToBlank(indicators.get(0).getName()));
                    bindClickJump(totalOrderHead, indicators.get(0));
                }
                if (indicators.get(1) != null) {
                    TextView totalSaleAmount = linearLayout.findViewById(R.id.total_amount_txt);
                    bindIndicator(totalSaleAmount, indicators.get(1));
                    TextView totalSaleAmountHead = linearLayout.findViewById(R.id.product_total_amount);
                    totalSaleAmountHead.setText(emptyToBlank(indicators.get(1).getName()));
                    bindClickJump(totalSaleAmountHead, indicators.get(1));
                }
                if (indicators.get(2) != null) {
                    TextView totalSaleProm = linearLayout.findViewById(R.id.total_prom_txt);
                    bindIndicator(totalSaleProm, indicators.get(2));
                    TextView totalSalePromHead = linearLayout.findViewById(R.id.product_total_prom);
                    totalSalePromHead.setText(emptyToBlank(indicators.get(2).getName()));
                    bindClickJump(totalSalePromHead, indicators.get(2));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(linearLayout);
        return linearLayout;
    }

    private void bindIndicator(TextView textView, HomeIndicatorBean.Indicator indicator) {
        try {
            // An indicator whose flag is off, or whose value is empty, shows "-" instead of a
            // number.
            String value = formatValue(indicator.getHasFunc(), indicator.getValue());
            // shrink the trailing "w" unit of short values
            if (value.lastIndexOf("w") == value.length() - 1 && value.length() < 5) {
                // For example "1.2w" (four characters) gets a 24dp "w", while "12.3w" (five
                // characters) keeps the default size.
                SpannableString urlSpan = new SpannableString(value);
                AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(24, true);
                urlSpan.setSpan(textSpan, urlSpan.length() - 1, urlSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(urlSpan);
            } else {
                textView.setText(value);
            }

            // The number and its heading get the same kind of listener, so a tap on either one
            // opens the page.
            if (indicator.getHasFunc()) {
                textView.setOnClickListener(new ItemH5ClickJumpListener(context, indicator.getRedirectUrl(), filterWrapper));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickJump(TextView textView, HomeIndicatorBean.Indicator indicator) {
        try {
            if (indicator.getHasFunc()) {
                textView.setOnClickListener(new ItemH5ClickJumpListener(context, indicator.getRedirectUrl(), filterWrapper));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatValue(Boolean hasValue, String str) {
        if (hasValue == null || !hasValue) {
            return "-";
        }
        if (TextUtils.isEmpty(str)) {
            return "-";
        }
        return formatCount(str);
    }

    private String formatCount(String number) {

        try {
            // A non-numeric string throws here and falls through to "-". Below 10000 a whole
            // number prints without decimals ("250"), and any other value keeps one decimal with
            // DecimalFormat's default half-even rounding ("12.34" → "12.3").
            double newNumber = Double.parseDouble(number);
            DecimalFormat numFormat = new DecimalFormat("#0.0");
            if (newNumber < 10000) {
                if (Math.round(newNumber) - newNumber == 0) {
                    return String.valueOf((long) newNumber);
                }
                return String.valueOf(numFormat.format(newNumber));
            } else {
                // From 10000 up the value is counted in units of 10000 with a "w" suffix: "20000"
                // → 2.0 → "2w", and "12345" → 1.2345 → "1.2w".
                newNumber /= 10000;
                if (Math.round(newNumber) - newNumber == 0) {
                    return String.valueOf((long) newNumber) + "w";
                }
                return numFormat.format(newNumber) + "w";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "-";
    }

    private String emptyToBlank(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The layout is only detached and then left for collection, since instantiateItem never
        // reuses one.
        container.removeView((LinearLayout) object);
    }

    private static class ItemH5ClickJumpListener implements View.OnClickListener {

        Context context;
        String url;
        IndicatorFilterTypeWrapper filterWrapper;

        public ItemH5ClickJumpListener(Context context, String url, IndicatorFilterTypeWrapper filterWrapper) {
            this.context = context;
            this.url = url;
            this.filterWrapper = filterWrapper;
        }

        @Override
        public void onClick(View v) {
            try {
                // The date id is appended before the title parameter, and the page opens only when
                // a wrapper was set.
                String urlStr = OpenH5Utils.appendHomePageDateId(url, filterWrapper.homePageDateId);
                urlStr = OpenH5Utils.appendTitleParam(urlStr, "数据预览");
                if (filterWrapper != null) {
                    OpenH5Utils.openPage(context, urlStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the catch, so the click is reported even when building the URL or opening
            // the page threw.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setFilterWrapper(IndicatorFilterTypeWrapper filterWrapper) {
        this.filterWrapper = filterWrapper;
    }
}
