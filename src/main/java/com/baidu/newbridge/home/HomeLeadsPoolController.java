/*
 * Drives the leads pool card shown on the home screen. The controller switches the card between
 * the list and an error view, and opens the leads tab when the more link is clicked. The nested
 * LeadsPoolAdapter turns each LeadsDataListBean.DataItem into a row. For each row, bindLeadsHolder
 * resets the recycled views, then fills in the name, source, phone, owner or area, a relative date
 * and a width-limited strip of colored tags. It also decides whether to show a call button, based
 * on the mode, the account type and permission data. showList and showError post their view
 * changes to the main looper, and RetryClickListener forwards retries to an IRetryListener.
 */
package com.baidu.newbridge.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.model.LeadsDataListBean;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.DimeAuthHelper;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.view.AutoResizeTextView;
import com.baidu.newbridge.view.DrawableProvider;
import com.baidu.newbridge.view.RoundedRectangleTextView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线索池：首页内嵌
 */
public class HomeLeadsPoolController {

    Context context;
    BaseFragment fragment;
    RelativeLayout mRootView;
    String mode;
    @BindView(R.id.leadspool_loading_layout)
    RelativeLayout mLeadspoolLoadingLayout;

    @BindView(R.id.leads_pool_err_img)
    ImageView mLeadsPoolErrImg;

    @BindView(R.id.leadspool_lottie)
    LottieAnimationView mLeadspoolLottie;

    @BindView(R.id.empty_tv1)
    AutoResizeTextView mEmptyTV1;

    @BindView(R.id.empty_tv2)
    AutoResizeTextView mEmptyTV2;

    @BindView(R.id.more_layout)
    LinearLayout mMoreLayout;

    @BindView(R.id.rootLayout)
    RelativeLayout mRootLayout;

    @BindView(R.id.rv)
    RecyclerView mRV;

    /**
     * Copied into MainTabActivity.wechatListType when the more layout is clicked, before that tab
     * is shown.
     */
    private int tabIndex;

    LeadsPoolAdapter adapter;

    /**
     * Invoked by RetryClickListener when set. While it is null, a retry click only records the
     * click event.
     */
    IRetryListener retryListener;

    String leadsPoolCode;

    View firstItemView;

    List<LeadsDataListBean.DataItem> dataList;

    public interface IToBToCRetryListenter {
    }

    /**
     * Callback run by RetryClickListener when the user taps retry.
     */
    public interface IRetryListener {
        void onRetry();
    }

    /**
     * Sends an app_home_page event with the given button_name. A JSONException while building the
     * properties is only printed, and the event is still sent.
     */
    private void trackButtonClick(String button_name) {
        JSONObject object = new JSONObject();
        try {
            object.put("button_name", button_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_home_page", object);
    }

    /**
     * Static, so it holds no reference to the controller and keeps its own copies of mode,
     * leadsPoolCode and the click-tracking helper.
     */
    public static class LeadsPoolAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<LeadsDataListBean.DataItem> dataList;
        /**
         * Width budget for the tag strip. fitsWidth compares it against the running sum of tag
         * widths.
         */
        private int itemWidth;
        /**
         * Mode "0" or "1" chooses which timestamp is shown and which permission rule controls the
         * call button. Any other value shows no date and never shows the button.
         */
        private String mode;
        /**
         * Compared with dimension node names in checkDimeTuples.
         */
        private String leadsPoolCode;
        /**
         * Root view of the row at position 1, kept for getFirstRootView.
         */
        private View firstRootView;
        /**
         * Passed to CallNativeCommHelper.callNative when the call button is tapped.
         */
        private View rootView;
        /**
         * When true, the row at position 1 plays leads_anim_up every time it is bound.
         */
        private boolean animateFirst;

        /**
         * The context comes from the RecyclerView. The data list is stored by reference, so the
         * caller's later changes appear once the adapter is notified.
         */
        public LeadsPoolAdapter(RecyclerView recyclerView, List<LeadsDataListBean.DataItem> dataList, int maxTagWidth, String mode, String leadsPoolCode, View rootView, boolean animateFirst) {
            mContext = recyclerView.getContext();
            this.dataList = dataList;
            itemWidth = maxTagWidth;
            this.mode = mode;
            this.leadsPoolCode = leadsPoolCode;
            this.rootView = rootView;
            this.animateFirst = animateFirst;
        }


        /**
         * Inner holder whose constructor binds the annotated fields through ButterKnife, so every
         * listed id must exist in item_leads_home_pool.
         */
        class LeadsHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.name_tv)
            TextView nameTV;

            @BindView(R.id.source_tv)
            TextView sourceTV;

            @BindView(R.id.phone_tv)
            TextView phoneTV;

            @BindView(R.id.tag_layout)
            LinearLayout tagLayout;

            @BindView(R.id.icon_addr)
            ImageView iconAddr;

            @BindView(R.id.addr_tv)
            TextView addrTV;

            @BindView(R.id.date_tv)
            TextView dateTV;

            @BindView(R.id.divider)
            View divider;

            @BindView(R.id.divider_bottom)
            View dividerBottom;

            @BindView(R.id.rootView)
            RelativeLayout rootView;

            @BindView(R.id.call_layout)
            RelativeLayout callLayout;

            private LeadsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates LeadsHolder instances.
            bindLeadsHolder((LeadsHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLeadsHolder(parent, viewType);
        }

        public LeadsHolder createLeadsHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_leads_home_pool, parent, false);
            return new LeadsHolder(view);
        }

        /**
         * Fills one row in a fixed order: reset, texts, divider, owner, date, tags, then the call
         * button. Any exception, including a NumberFormatException from an owner or rebate code
         * that is not numeric, is printed and stops binding. The row then keeps only what was set
         * before the failing step.
         */
        public void bindLeadsHolder(LeadsHolder holder, int position) {
            try {
                String dateStr = "";
                final LeadsDataListBean.DataItem dataItem = dataList.get(position);
                // A null item skips the reset below, so the recycled views keep the previous
                // item's content.
                if (dataItem == null) {
                    return;
                }

                // Only position 1 is animated and remembered, and the animation restarts each time
                // that position is rebound.
                if (position == 1) {
                    if (animateFirst) {
                        Animation animUp = AnimationUtils.loadAnimation(mContext, R.anim.leads_anim_up);
                        holder.rootView.startAnimation(animUp);
                    }
                    firstRootView = holder.rootView;
                }

                // The listener is replaced on every bind, so a click opens the detail page of the
                // item currently shown.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = CustomerH5Utils.buildLeadsDetailUrl("0", dataItem.getPotCustId(), mode);
                        Pages.open(mContext, url);
                        trackButtonClick("查看线索详情");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                int maxTagWidth = itemWidth;

                Log.e("LeadsPoolAdapter", "itemWidth:" + maxTagWidth);

                // Recycled holders keep the previous item's texts, tags, icon, margin and call
                // visibility. Everything is cleared first, so a branch that sets nothing leaves
                // its view empty.
                holder.nameTV.setText("");
                holder.tagLayout.removeAllViews();
                holder.sourceTV.setText("");
                holder.phoneTV.setText("");
                holder.iconAddr.setImageResource(0);
                holder.addrTV.setText("");
                holder.dateTV.setText("");
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.phoneTV.getLayoutParams();
                // Restores the 10dp gap, because an earlier bind may have set it to 0 below.
                layoutParams1.leftMargin = DisplayUtil.dp2px(mContext, 10);
                holder.phoneTV.setLayoutParams(layoutParams1);
                holder.callLayout.setVisibility(View.GONE);

                // The account type picks the name field. If neither type check passes, the name
                // stays empty.
                if (AccountUtils.isAppTypeOne()) {
                    holder.nameTV.setText(nonEmptyOrBlank(dataItem.getPotCustName()));
                } else if (AccountUtils.isAppTypeZero()) {
                    holder.nameTV.setText(nonEmptyOrBlank(dataItem.getCompany()));
                }

                String sourceStr = "";

                // Example: flow source "A" and customer source "B" give "A(B)". Only "B" gives
                // "B", only "A" gives "A", and neither gives "".
                if (JudgmentUtil.isNotEmpty(dataItem.getPotCustSource())) {
                    if (JudgmentUtil.isNotEmpty(dataItem.getFlowSource())) {
                        sourceStr = dataItem.getFlowSource() + "(" + dataItem.getPotCustSource() + ")";
                    } else {
                        sourceStr = dataItem.getPotCustSource();
                    }
                } else {
                    sourceStr = nonEmptyOrBlank(dataItem.getFlowSource());
                }

                holder.sourceTV.setText(sourceStr);
                // Shows only the first comma-separated number from the first non-empty phone
                // field, as chosen by firstPhone.
                holder.phoneTV.setText(nonEmptyOrBlank(firstPhone(dataItem)));

                try {
                    // With no phone, the divider is hidden. With a phone but no source, the
                    // divider is hidden and the phone moves flush left with margin 0. With both,
                    // the divider is shown between them.
                    if (holder.phoneTV.getText() == null || !JudgmentUtil.isNotEmpty(holder.phoneTV.getText().toString())) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        if (holder.sourceTV.getText() == null || !JudgmentUtil.isNotEmpty(holder.sourceTV.getText().toString())) {
                            holder.divider.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.phoneTV.getLayoutParams();
                            layoutParams.leftMargin = 0;
                            holder.phoneTV.setLayoutParams(layoutParams);
                        } else {
                            holder.divider.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Owner code 0 shows the address icon with the area, and code 1 the person icon
                // with the owner name. Empty text becomes "-". Any other code leaves both the icon
                // and the text cleared.
                if (Integer.parseInt(dataItem.getHasOwnerCode()) == 0) {
                    holder.iconAddr.setImageResource(R.drawable.icon_addr);
                    holder.addrTV.setText(nonEmptyOrDash(dataItem.getAreaStr()));
                } else if (Integer.parseInt(dataItem.getHasOwnerCode()) == 1) {
                    holder.iconAddr.setImageResource(R.drawable.icon_person);
                    holder.addrTV.setText(nonEmptyOrDash(dataItem.getCustOwnerName()));
                }

                // Mode "0" shows the belong time and "1" the create time. Other modes keep dateStr
                // empty, so the date view stays blank.
                switch (mode) {
                    case "0":
                        dateStr = dataItem.getBelongTimeStr();
                        break;
                    case "1":
                        dateStr = dataItem.getCreateTimeStr();
                        break;
                }

                if (JudgmentUtil.isNotEmpty(dateStr)) {
                    setDateText(holder.dateTV, dateStr);
                }

                // The last row hides its bottom divider.
                if (position == dataList.size() - 1) {
                    holder.dividerBottom.setVisibility(View.GONE);
                } else {
                    holder.dividerBottom.setVisibility(View.VISIBLE);
                }

                // This one LayoutParams, with a 5dp right margin, is used for every tag added to
                // this row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DisplayUtil.dp2px(mContext, 5);

                // Running width of all tags considered so far, including ones that did not fit.
                // Example with a budget of 200: widths 120, 90 and 40 give sums 120, 210 and 250,
                // so only the first tag is added. A tag after an overflow is skipped even if it
                // would fit on its own.
                int totalTagWidth = 0;

                // Tags come in this order: owner state, then rebate state, then each user tag in
                // list order. Each candidate's width is added to the sum before the fit check.
                if (Integer.parseInt(dataItem.getHasOwnerCode()) == 0) {
                    //未分配
                    RoundedRectangleTextView tag1View = createTagView(mContext, "#FF8E0C", "#14FF8E0C", "#FF8E0C", "未分配");
                    int currentTagWidth = measureViewWidth(tag1View);

                    totalTagWidth += currentTagWidth;

                    if (fitsWidth(totalTagWidth, maxTagWidth)) {
                        holder.tagLayout.addView(tag1View, layoutParams);
                    }

                } else if (Integer.parseInt(dataItem.getHasOwnerCode()) == 1) {
                    //已分配，负责人
                    if (dataItem.getPotCustStatus().indexOf(26080) > -1) {
                        // A status containing the first checked character code gets this color
                        // set. The next branch checks a second code, and every other status uses a
                        // third set. Each tag shows the status text itself.
                        RoundedRectangleTextView tag2View = createTagView(mContext, "#2D637FA6", "#14637FA6", "#FF637FA6", nonEmptyOrBlank(dataItem.getPotCustStatus()));
                        int currentTagWidth = measureViewWidth(tag2View);

                        totalTagWidth += currentTagWidth;

                        if (fitsWidth(totalTagWidth, maxTagWidth)) {
                            holder.tagLayout.addView(tag2View, layoutParams);
                        }
                    } else if (dataItem.getPotCustStatus().indexOf(24050) > -1) {
                        RoundedRectangleTextView tag2View = createTagView(mContext, "#2D4C86D6", "#14637FA6", "#FF4C94F9", nonEmptyOrBlank(dataItem.getPotCustStatus()));
                        int currentTagWidth = measureViewWidth(tag2View);

                        totalTagWidth += currentTagWidth;

                        if (fitsWidth(totalTagWidth, maxTagWidth)) {
                            holder.tagLayout.addView(tag2View, layoutParams);
                        }
                    } else {
                        RoundedRectangleTextView tag2View = createTagView(mContext, "#2D4CBDAA", "#1477C59E", "#FF4FB5A1", nonEmptyOrBlank(dataItem.getPotCustStatus()));
                        int currentTagWidth = measureViewWidth(tag2View);

                        totalTagWidth += currentTagWidth;

                        if (fitsWidth(totalTagWidth, maxTagWidth)) {
                            holder.tagLayout.addView(tag2View, layoutParams);
                        }
                    }
                }

                // The rebate tags exclude each other: a fulfilled rebate is checked first and
                // wins. The participation code is only parsed when the first code is not 1.
                if (Integer.parseInt(dataItem.getFulfillRebate()) == 1) {
                    RoundedRectangleTextView tag3View = createTagView(mContext, "#FBD3D6", "#14F14C5A", "#F14C5A", "满足返款");
                    int currentTagWidth = measureViewWidth(tag3View);

                    totalTagWidth += currentTagWidth;

                    if (fitsWidth(totalTagWidth, maxTagWidth)) {
                        holder.tagLayout.addView(tag3View, layoutParams);
                    }

                } else if (Integer.parseInt(dataItem.getParticipateInRebate()) == 1) {
                    RoundedRectangleTextView tag3View = createTagView(mContext, "#FBD3D6", "#14F14C5A", "#F14C5A", "参与返款");
                    int currentTagWidth = measureViewWidth(tag3View);

                    totalTagWidth += currentTagWidth;

                    if (fitsWidth(totalTagWidth, maxTagWidth)) {
                        holder.tagLayout.addView(tag3View, layoutParams);
                    }
                }

                // Importance decides the colors of each user tag. Null entries are skipped, and
                // their width is not counted.
                if (dataItem.getUserCustNewTag() != null && !dataItem.getUserCustNewTag().isEmpty()) {
                    for (CustomerEditTagModel customerEditTagModel : dataItem.getUserCustNewTag()) {
                        if (customerEditTagModel == null) {
                            continue;
                        }
                        if (customerEditTagModel.isImportance()) {
                            RoundedRectangleTextView tagView = createTagView(mContext, "#2DF27C49", "#FFFFF7F2", "#FFF27C49", nonEmptyOrBlank(customerEditTagModel.getTagName()));
                            int currentTagWidth = measureViewWidth(tagView);

                            totalTagWidth += currentTagWidth;

                            if (fitsWidth(totalTagWidth, maxTagWidth)) {
                                holder.tagLayout.addView(tagView, layoutParams);
                            }
                        } else {
                            RoundedRectangleTextView tagView = createTagView(mContext, "#2D637FA6", "#14637FA6", "#FF637FA6", nonEmptyOrBlank(customerEditTagModel.getTagName()));
                            int currentTagWidth = measureViewWidth(tagView);

                            totalTagWidth += currentTagWidth;

                            if (fitsWidth(totalTagWidth, maxTagWidth)) {
                                holder.tagLayout.addView(tagView, layoutParams);
                            }
                        }
                    }
                }

                // Visibility follows shouldShowCallButton, but the click listener below is set
                // either way.
                if (shouldShowCallButton(dataItem)) {
                    holder.callLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.callLayout.setVisibility(View.GONE);
                }

                holder.callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The phones value is every non-empty phone field joined by commas,
                            // unlike the single number shown in phoneTV.
                            jsonObject.put("phones", joinPhones(dataItem));
                            jsonObject.put("custId", dataItem.getPotCustId());
                            jsonObject.put("customerType", 0);
                            jsonObject.put("action", 0);
                            CallNativeCommHelper.callNative(mContext, jsonObject, rootView);
                            trackButtonClick("拨打线索电话");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows.
            return dataList != null ? dataList.size() : 0;
        }

        /**
         * Returns the root of the row at position 1 once that row has been bound, and null before
         * then.
         */
        public View getFirstRootView() {
            return firstRootView;
        }


        /**
         * Parses dateStr as yyyy.MM.dd HH:mm. It shows a today prefix with HH:mm, a yesterday
         * prefix with HH:mm, or MM.dd HH:mm without the year for any other day, including future
         * days. Text that does not parse is only printed, which leaves the view blank after the
         * earlier reset.
         */
        private void setDateText(TextView textView, String dateStr) {
            SimpleDateFormat dateFormatYesterday = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

            try {
                // Day bounds use the device's default time zone and run from 00:00:00.000 to
                // 23:59:00.000. Parsed times carry no seconds, so a value at 23:59 still counts as
                // that day.
                Calendar currentDayBegin = new GregorianCalendar();
                currentDayBegin.set(Calendar.HOUR_OF_DAY, 0);
                currentDayBegin.set(Calendar.MINUTE, 0);
                currentDayBegin.set(Calendar.SECOND, 0);
                currentDayBegin.set(Calendar.MILLISECOND, 0);

                Calendar currentDayEnd = new GregorianCalendar();
                currentDayEnd.set(Calendar.HOUR_OF_DAY, 23);
                currentDayEnd.set(Calendar.MINUTE, 59);
                currentDayEnd.set(Calendar.SECOND, 0);
                currentDayEnd.set(Calendar.MILLISECOND, 0);

                Calendar lastDayBegin = new GregorianCalendar();
                // The day is subtracted before the fields are set, so the bounds land on the
                // previous calendar day, even across month or year changes.
                lastDayBegin.add(Calendar.DATE, -1);
                lastDayBegin.set(Calendar.HOUR_OF_DAY, 0);
                lastDayBegin.set(Calendar.MINUTE, 0);
                lastDayBegin.set(Calendar.SECOND, 0);
                lastDayBegin.set(Calendar.MILLISECOND, 0);

                Calendar lastDayEnd = new GregorianCalendar();
                lastDayEnd.add(Calendar.DATE, -1);
                lastDayEnd.set(Calendar.HOUR_OF_DAY, 23);
                lastDayEnd.set(Calendar.MINUTE, 59);
                lastDayEnd.set(Calendar.SECOND, 0);
                lastDayEnd.set(Calendar.MILLISECOND, 0);


                Date date = simpleDateFormat.parse(dateStr);

                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);

                // Example: a value at 08:30 today lies within today's bounds and shows the today
                // prefix plus 08:30. The same time one day earlier gets the yesterday prefix, and
                // two days earlier shows month.day 08:30.
                if (currentDayBegin.compareTo(calendar) <= 0
                        && calendar.compareTo(currentDayEnd) <= 0) {
                    textView.setText("今天 " + nonEmptyOrBlank(dateFormatYesterday.format(date)));
                } else if (lastDayBegin.compareTo(calendar) <= 0
                        && calendar.compareTo(lastDayEnd) <= 0){
                    textView.setText("昨天 " + nonEmptyOrBlank(dateFormatYesterday.format(date)));
                } else {
                    textView.setText(nonEmptyOrBlank(new SimpleDateFormat("MM.dd HH:mm").format(date)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Copy of the controller's tracking helper, needed because this static class cannot call
         * the outer instance method.
         */
        private void trackButtonClick(String button_name) {
            JSONObject object = new JSONObject();
            try {
                object.put("button_name", button_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track("app_home_page", object);
        }

        private boolean shouldShowCallButton(LeadsDataListBean.DataItem item) {

            // Mode "0" needs the named ACS permission, and mode "1" needs the leads-pool call
            // right from hasCallAuth. Both modes also require at least one phone field.
            switch (mode) {
                case "0":
                    return AcsAuthHelper.hasAuth("fun_potential_custome_PCtel_gen") && hasPhoneNumber(item);

                case "1":
                    return hasCallAuth() && hasPhoneNumber(item);

                default:
                    return false;
            }
        }

        /**
         * Returns true at once for white-listed users. With a cached config, it checks the "data"
         * array. Without one, it starts an asynchronous request that stores a successful response
         * through DimeAuthHelper.saveConfig, and it returns false for this bind whatever the
         * response. Any throwable also gives false.
         */
        private boolean hasCallAuth() {
            if (AccountUtils.isWhiteUcUser()) {
                return true;
            }
            try {
                JsonObject jsonObject = DimeAuthHelper.getInstance().loadConfig();
                if (jsonObject != null) {
                    // The tuple list is read from the config's data array. A missing array throws,
                    // and the outer catch turns that into false.
                    ArrayList<DimeTupleDtoBean> data = JSON.parseObject(jsonObject.getAsJsonArray("data").toString(), new TypeToken<ArrayList<DimeTupleDtoBean>>() {
                    }.getType());
                    return checkDimeTuples(data);

                } else {
                    LaikeApi.getDimeAuthList(new BaseRequester.RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            try {
                                UniApiResultGateway uniApiResultGateway = (UniApiResultGateway) o;

                                if (uniApiResultGateway != null && uniApiResultGateway.isSuccess()) {

                                    // The successful gateway result is converted to JSON text and
                                    // parsed back into a JsonObject so it can be passed to
                                    // saveConfig.
                                    String dimeAuthStr = new Gson().toJson(uniApiResultGateway);
                                    JsonElement jsonElement = new JsonParser().parse(dimeAuthStr);
                                    JsonObject newJsonObject = jsonElement.getAsJsonObject();
                                    DimeAuthHelper.getInstance().saveConfig(newJsonObject);

                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String s) {

                        }
                    });

                    return false;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Grants the call right when any tuple has a value whose node name equals leadsPoolCode
         * and that same tuple lists the function fun_leadspool_call. Null or empty tuples, value
         * lists and function lists are skipped. An exception while comparing ends in false.
         */
        private boolean checkDimeTuples(List<DimeTupleDtoBean> dimeTupleDtoBeanList) {
            if (AccountUtils.isWhiteUcUser()) {
                return true;
            }
            try {
                if (dimeTupleDtoBeanList != null && !dimeTupleDtoBeanList.isEmpty()) {
                    for (DimeTupleDtoBean dimeTupleDtoBean : dimeTupleDtoBeanList) {
                        if (dimeTupleDtoBean == null
                                || dimeTupleDtoBean.getDimeTupleDto() == null
                                || dimeTupleDtoBean.getDimeTupleDto().getDimeValueList() == null
                                || dimeTupleDtoBean.getDimeTupleDto().getDimeValueList().isEmpty()) {
                            continue;
                        }

                        for (DimeTupleDtoBean.DimeTupleDto.DimeValueListBean dimeValueListBean : dimeTupleDtoBean.getDimeTupleDto().getDimeValueList()) {
                            // Example: with leadsPoolCode "P", a value named "P" matches. The
                            // answer is then true only if that tuple's functions include
                            // fun_leadspool_call; otherwise the search moves on to the next values
                            // and tuples.
                            if (dimeValueListBean != null && dimeValueListBean.getDimeNodeEnName().equals(leadsPoolCode)) {
                                if (dimeTupleDtoBean.getFuncDtoList() != null && !dimeTupleDtoBean.getFuncDtoList().isEmpty()) {
                                    for (DimeTupleDtoBean.FuncDtoListBean funcDtoListBean : dimeTupleDtoBean.getFuncDtoList()) {
                                        if (funcDtoListBean != null
                                                && funcDtoListBean.getEnName().equals("fun_leadspool_call")) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Type one accounts count the telephone and mobile fields, and type zero accounts also
         * count the company phone. Any other account type yields false.
         */
        private boolean hasPhoneNumber(LeadsDataListBean.DataItem item) {
            try {
                if (AccountUtils.isAppTypeOne()) {
                    return JudgmentUtil.isNotEmpty(item.getTelephone()) || JudgmentUtil.isNotEmpty(item.getMobilePhone());
                } else if (AccountUtils.isAppTypeZero()) {
                    return JudgmentUtil.isNotEmpty(item.getTelephone()) || JudgmentUtil.isNotEmpty(item.getMobilePhone()) || JudgmentUtil.isNotEmpty(item.getCompanyPhone());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Example for a type zero account with mobile "m", telephone "t" and company phone "c":
         * the result is "m,t,c", and without the mobile it is "t,c". Commas go only between
         * present fields, and the result is empty when none is set.
         */
        private String joinPhones(LeadsDataListBean.DataItem item) {
            StringBuilder sb = new StringBuilder();
            try {
                if (JudgmentUtil.isNotEmpty(item.getMobilePhone())) {
                    sb.append(item.getMobilePhone());
                }
                if (JudgmentUtil.isNotEmpty(item.getTelephone())) {
                    if (JudgmentUtil.isNotEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    sb.append(item.getTelephone());
                }
                if (AccountUtils.isAppTypeZero() && JudgmentUtil.isNotEmpty(item.getCompanyPhone())) {
                    if (JudgmentUtil.isNotEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    sb.append(item.getCompanyPhone());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        /**
         * Falls back from mobile to telephone to company phone (type zero accounts only) and
         * returns the part before the first comma. For example, "a,b" gives "a". Returns "" when
         * no field applies.
         */
        private String firstPhone(LeadsDataListBean.DataItem item) {
            try {
                if (JudgmentUtil.isNotEmpty(item.getMobilePhone())) {
                    return item.getMobilePhone().split(",")[0];
                }
                if (JudgmentUtil.isNotEmpty(item.getTelephone())) {
                    return item.getTelephone().split(",")[0];
                }
                if (AccountUtils.isAppTypeZero() && JudgmentUtil.isNotEmpty(item.getCompanyPhone())) {
                    return item.getCompanyPhone().split(",")[0];
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * measure(0, 0) passes unspecified specs, so the tag reports its natural width. The added
         * 5dp matches the right margin each tag gets in its row.
         */
        private int measureViewWidth(TextView view) {
            view.measure(0, 0);
            return view.getMeasuredWidth() + DisplayUtil.dp2px(mContext, 5);
        }

        /**
         * Builds a tag with 11sp text, 5dp horizontal and 2dp vertical padding, and a
         * GradientDrawable background made from backColor and borderColor. Each color must be a
         * string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or the call throws.
         */
        public static RoundedRectangleTextView createTagView(Context context, String backColor, String borderColor, String
                textColor, String title) {

            GradientDrawable tag1Drawable = DrawableProvider.createGradientDrawable(Color.parseColor(backColor), 1, Color.parseColor(borderColor), 6);
            RoundedRectangleTextView tag1View = new RoundedRectangleTextView(context);
            tag1View.setText(title);
            tag1View.setPadding(DisplayUtil.dp2px(context, 5), DisplayUtil.dp2px(context, 2), DisplayUtil.dp2px(context, 5), DisplayUtil.dp2px(context, 2));
            tag1View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tag1View.setTextColor(Color.parseColor(textColor));
            DrawableProvider.fillViewBackgroundDrawable(tag1View, tag1Drawable);
            return tag1View;
        }

        private String nonEmptyOrBlank(String str) {
            return (JudgmentUtil.isNotEmpty(str) ? str : "");
        }

        private String nonEmptyOrDash(String str) {
            return (JudgmentUtil.isNotEmpty(str) ? str : "-");
        }

        /**
         * The comparison is strict, so a sum equal to the budget does not fit.
         */
        private boolean fitsWidth(int totalTagWidth, int maxTagWidth) {
            return totalTagWidth < maxTagWidth;
        }
    }

    /**
     * With animate, the list appears after a 500 ms delay; otherwise it appears on a later turn of
     * the main loop. Either way the view changes run on the main thread, even when this is called
     * from another thread.
     */
    public void showList(boolean animate) {
        try {
            if (animate) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showListContent();
                    }
                }, 500);
            } else {

                new Handler(Looper.getMainLooper()).post(() -> showListOnMain());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showListOnMain() {
        showListContent();
    }

    private void showListContent() {
        try {
            // Shows the list and the more link, and hides the loading layout, the animation, the
            // error image and both empty texts. Exceptions are only printed.
            mMoreLayout.setVisibility(View.VISIBLE);
            mLeadspoolLoadingLayout.setVisibility(View.GONE);
            mLeadspoolLottie.setVisibility(View.GONE);
            mLeadsPoolErrImg.setVisibility(View.GONE);

            mEmptyTV1.setVisibility(View.GONE);
            mEmptyTV2.setVisibility(View.GONE);

            mRV.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts to the main looper, so callers on any thread can report a failure.
     */
    public void showError() {
        new Handler(Looper.getMainLooper()).post(() -> showErrorContent());
    }

    private void showErrorContent() {
        try {
            // The error view reuses the loading layout. It hides the list, the more link and the
            // animation, and shows the error image and the second empty text.
            mMoreLayout.setVisibility(View.GONE);
            mLeadspoolLoadingLayout.setVisibility(View.VISIBLE);
            mLeadspoolLottie.setVisibility(View.GONE);
            mLeadsPoolErrImg.setVisibility(View.VISIBLE);
            mLeadsPoolErrImg.setImageResource(R.drawable.icon_load_error2);

            mEmptyTV1.setVisibility(View.GONE);
            mEmptyTV2.setVisibility(View.VISIBLE);

            mRV.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list type and sub type are written, and showTab(2, false, true) is called, only when the
     * fragment's activity is a MainTabActivity. The click is tracked either way.
     */
    @OnClick
    public void onClickMoreLayout() {
        try {
            if (fragment.getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) fragment.getActivity()).wechatListType = tabIndex;
                ((MainTabActivity) fragment.getActivity()).wechatSubType = 1;
                ((MainTabActivity) fragment.getActivity()).showTab(2, false, true);
            }
            trackButtonClick("查看更多线索");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards taps to the controller's retryListener and records the click. The listener is read
     * at click time, so one set after construction still applies.
     */
    static class RetryClickListener implements View.OnClickListener {
        final HomeLeadsPoolController controller;

        RetryClickListener(HomeLeadsPoolController controller) {
            super();
            this.controller = controller;
        }

        @Override
        public void onClick(View view) {
            if (this.controller.retryListener != null) {
                this.controller.retryListener.onRetry();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
