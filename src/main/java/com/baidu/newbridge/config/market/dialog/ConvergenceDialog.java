/*
 * Shows a marketing dialog with the account's remaining days and its usage counts, gathered by a
 * chain of procedures that share one ExpireDialogParams. onAttach registers three network steps
 * and one display step on a ProcedureManger, and onShow starts that manager, so onAttach must run
 * first. Each request step writes its result into the shared params and calls proceed(). Only the
 * remaining-days step can stop the chain with notifyError, while the count steps call proceed()
 * even when their request fails. The display step turns the positive counts into rows and shows a
 * dialog with a countdown, a help link, a buy button and a close button.
 */
package com.baidu.newbridge.config.market.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.baidu.commonkit.util.Log;
import com.baidu.crm.library.OnProcedureListener;
import com.baidu.crm.library.Procedure;
import com.baidu.crm.library.ProcedureManger;
import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.config.market.model.QueryAccountVersionInfoModel;
import com.baidu.newbridge.config.market.model.QueryAccountVersionInfoParam;
import com.baidu.newbridge.config.market.model.QueryLeadsCountModel;
import com.baidu.newbridge.config.market.model.QueryLeadsCountParam;
import com.baidu.newbridge.config.market.model.QueryVisitorCountModel;
import com.baidu.newbridge.config.market.model.QueryVisitorCountParam;
import com.baidu.newbridge.config.market.request.QueryAccountVersionInfoRequest;
import com.baidu.newbridge.config.market.request.QueryLeadsCountRequest;
import com.baidu.newbridge.config.market.request.QueryVisitorCountRequest;
import com.baidu.newbridge.config.market.view.LeftTimeDownCounterView;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.KeepAttr;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.view.AffCustomDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConvergenceDialog extends MarketBaseDialog {

    /**
     * Created in onAttach; it stays null until then, which is why onShow checks it before
     * starting.
     */
    ProcedureManger procedureManager;

    /**
     * Registers the procedures in the order remaining days, visitor count, leads count and then
     * display. Every field starts at -1, so a count whose request fails keeps -1 and is later left
     * out of the rows.
     */
    @Override
    protected void onAttach(final Context context, MarketDialogConfigModel model) {
        procedureManager = new ProcedureManger();

        procedureManager.setData(new ExpireDialogParams());
        procedureManager.addProcedure(new RequestRemainDaysProcedure());
        procedureManager.addProcedure(new RequestVisitorCountProcedure());
        procedureManager.addProcedure(new RequestLeadsCountProcedure());
        procedureManager.addProcedure(new ShowConvergenceDialogProcedure(context));
        procedureManager.setProcedureListener(new OnProcedureListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(Object param) {
                super.onFinish(param);
            }
        });
    }

    /**
     * Starts the chain only if onAttach has already built the manager; otherwise showing does
     * nothing.
     */
    @Override
    protected void onShow(final Context context, MarketDialogConfigModel model) {
        if (procedureManager != null) {
            procedureManager.start(this);
        }
    }

    /**
     * Fetches the account's remaining days. This is the only request step whose failure ends the
     * chain before anything is shown.
     */
    private static class RequestRemainDaysProcedure extends Procedure {

        @Override
        public void execute(Object param) {
            new QueryAccountVersionInfoRequest().queryAccountVersionInfo(new QueryAccountVersionInfoParam(), new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleRemainDays((QueryAccountVersionInfoModel) o);
                }

                public void handleRemainDays(QueryAccountVersionInfoModel model) {
                    // Zero counts as valid, so a value of 0 still proceeds and starts a
                    // zero-length countdown. Only negative values are rejected.
                    if (model.getRemainDays() >= 0) {
                        if (RequestRemainDaysProcedure.this.getData() instanceof ExpireDialogParams
                                && RequestRemainDaysProcedure.this.getData() != null) {
                            ((ExpireDialogParams) RequestRemainDaysProcedure.this.getData()).setRemainDays(model.getRemainDays());
                        }
                        RequestRemainDaysProcedure.this.proceed();
                    } else {
                        // A negative value is logged and reported through notifyError, and
                        // proceed() is not called.
                        String msg = "error!remainDays is less than 0!";
                        Log.e("ConvergenceDialog", msg);
                        RequestRemainDaysProcedure.this.notifyError(msg);
                    }
                }

                // A failed request is reported as an error, unlike the two count steps, which
                // continue.
                @Override
                public void onFailed(String msg) {
                    super.onFailed(msg);
                    RequestRemainDaysProcedure.this.notifyError(msg);
                }
            });
        }
    }

    /**
     * Fetches the visitor count. Its result is optional: success with a null model, or a failed
     * request, still proceeds with the count left at -1.
     */
    private static class RequestVisitorCountProcedure extends Procedure {

        @Override
        public void execute(Object param) {
            new QueryVisitorCountRequest().queryVisitorCount(new QueryVisitorCountParam(), new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleVisitorCount((QueryVisitorCountModel) o);
                }

                // The instanceof test already rejects null, so the extra null check adds nothing.
                // The count is written only when both the model and the shared params exist.
                public void handleVisitorCount(QueryVisitorCountModel model) {
                    if (model != null && RequestVisitorCountProcedure.this.getData() instanceof ExpireDialogParams
                            && RequestVisitorCountProcedure.this.getData() != null) {
                        int visitorCount = model.getVisitorCount();
                        ((ExpireDialogParams) RequestVisitorCountProcedure.this.getData()).setVisitorCount(visitorCount);
                    }
                    RequestVisitorCountProcedure.this.proceed();
                }

                @Override
                public void onFailed(String msg) {
                    super.onFailed(msg);
                    RequestVisitorCountProcedure.this.proceed();
                }
            });
        }
    }

    /**
     * Fetches two lead totals from one response, the total of all leads and the followed-up leads.
     * Like the visitor step, it proceeds whether or not the request succeeds.
     */
    private static class RequestLeadsCountProcedure extends Procedure {

        @Override
        public void execute(Object param) {
            new QueryLeadsCountRequest().queryLeadsCount(new QueryLeadsCountParam(), new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleLeadsCount((QueryLeadsCountModel) o);
                }

                // Both fields are written under the same guard, so they are either both updated or
                // both left at -1.
                public void handleLeadsCount(QueryLeadsCountModel model) {
                    if (model != null && RequestLeadsCountProcedure.this.getData() instanceof ExpireDialogParams
                            && RequestLeadsCountProcedure.this.getData() != null) {
                        int receiveLeadsCount = model.getAllLeadsCnt();
                        ((ExpireDialogParams) RequestLeadsCountProcedure.this.getData()).setReceiveLeadsCount(receiveLeadsCount);
                    }
                    if (model != null && RequestLeadsCountProcedure.this.getData() instanceof ExpireDialogParams
                            && RequestLeadsCountProcedure.this.getData() != null) {
                        int followUpLeadsCount = model.getFollowLeadsCnt();
                        ((ExpireDialogParams) RequestLeadsCountProcedure.this.getData()).setFollowUpLeadsCount(followUpLeadsCount);
                    }
                    RequestLeadsCountProcedure.this.proceed();
                }

                @Override
                public void onFailed(String msg) {
                    super.onFailed(msg);
                    RequestLeadsCountProcedure.this.proceed();
                }
            });
        }
    }

    /**
     * Final step: reads the shared params, builds the rows and shows the dialog. It keeps the rows
     * and remaining days as fields, although createDialog receives them as arguments.
     */
    private static class ShowConvergenceDialogProcedure extends Procedure {

        private Context context;
        private List<ExpireDialogWrapModel> dataList;
        private int remainDays;
        /**
         * Shrink factor used by scaleText. It applies only while shouldScaleText is true, and
         * nothing shown here sets it to true.
         */
        private float textScale = 1f;
        private boolean shouldScaleText;

        ShowConvergenceDialogProcedure(Context context) {
            this.context = context;
        }

        /**
         * If the shared data is not ExpireDialogParams, the step reports a cast error. Any
         * exception while inflating or showing becomes notifyError instead of propagating.
         */
        @Override
        public void execute(Object param) {
            if (getData() instanceof ExpireDialogParams && getData() != null) {
                ExpireDialogParams expireDialogParams = (ExpireDialogParams) getData();
                dataList = buildItems(expireDialogParams);
                remainDays = expireDialogParams.getRemainDays();
                try {
                    AffCustomDialog.SpecMessageViewDialog dialog = createDialog(context, remainDays, dataList);
                    if (dialog != null) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError("show dialog error!");
                }
            } else {
                notifyError("cast param error!");
            }
        }

        /**
         * Adds a row only for a count above zero, in the fixed order visitors, received leads,
         * followed-up leads. Counts left at -1 or equal to 0 are skipped, so the list can hold
         * zero to three rows.
         */
        private List<ExpireDialogWrapModel> buildItems(ExpireDialogParams dialogParams) {
            List<ExpireDialogWrapModel> list = new ArrayList<>();
            if (dialogParams.getVisitorCount() > 0) {
                ExpireDialogWrapModel model = new ExpireDialogWrapModel();
                model.number = dialogParams.getVisitorCount();
                model.unit = "个";
                model.event = "接待访客";
                model.extra = "(近30天)";
                list.add(model);
            }
            if (dialogParams.getReceiveLeadsCount() > 0) {
                ExpireDialogWrapModel model = new ExpireDialogWrapModel();
                model.number = dialogParams.getReceiveLeadsCount();
                model.unit = "条";
                model.event = "接收线索";
                model.extra = "(累计)";
                list.add(model);
            }
            if (dialogParams.getFollowUpLeadsCount() > 0) {
                ExpireDialogWrapModel model = new ExpireDialogWrapModel();
                model.number = dialogParams.getFollowUpLeadsCount();
                model.unit = "条";
                model.event = "跟进线索";
                model.extra = "(累计)";
                list.add(model);
            }
            return list;
        }


        /**
         * Inflates the dialog layout, sizes text relative to screen width, wires the countdown,
         * rows, tips, help link and buttons, and returns the dialog without showing it.
         */
        private AffCustomDialog.SpecMessageViewDialog createDialog(final Context context, final int remainDays, final List<ExpireDialogWrapModel> dataList) {
            final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_rights_expire, null);
            final TextView titleTv = rootView.findViewById(R.id.title);
            final TextView desTv = rootView.findViewById(R.id.des);
            final TextView serviceTv = rootView.findViewById(R.id.service);
            final LinearLayout container = rootView.findViewById(R.id.container);
            final TextView tipsTv = rootView.findViewById(R.id.tips);
            final TextView count = rootView.findViewById(R.id.tv_service);
            final LinearLayout buyLayout = rootView.findViewById(R.id.buy);
            final TextView buyTv = rootView.findViewById(R.id.buy_text);
            final ImageView closeTv = rootView.findViewById(R.id.close);
            final ImageView icon = rootView.findViewById(R.id.icon);
            final LeftTimeDownCounterView leftTime = rootView.findViewById(R.id.time_down);
            // Sizes scale with screen width in pixels. For a width of 1080 px, the title is
            // (int)41.688 = 41 px, the description is 34 px, the countdown text is 31 px and each
            // countdown cell is 64 px wide.
            int width = ScreenUtil.getScreenWidth();
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.0386f * width));
            desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.0322f * width));
            leftTime.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, (int) (0.029f * width));
            leftTime.setTextWidth((int) (0.0596f * width));
            // Rounds the bubble image's corners to 14 dp before it is set on the icon view.
            RoundedBitmapDrawable mBitmap = RoundedBitmapDrawableFactory.create(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.main_bubble_img));
            mBitmap.setCornerRadius(ScreenUtil.dip2px(context, 14));
            icon.setImageDrawable(mBitmap);
            icon.setAdjustViewBounds(true);
            // Transparent background and no outside-touch cancel, so only the inflated layout is
            // visible. The dialog closes only through the close or buy button.
            final AffCustomDialog.SpecMessageViewDialog dialog = new AffCustomDialog.SpecMessageViewDialog(context, rootView, false, 0, 0, 0, 0);
            dialog.getRootView().getBackground().setAlpha(0);
            dialog.setCanceledOnTouchOutside(false);
            // The service text has two variants: des1 when at least one count row exists, des2
            // when there are none.
            if (dataList.size() != 0) {
                serviceTv.setText(R.string.des1);
            } else {
                serviceTv.setText(R.string.des2);
            }
            // Counts down from remainDays and updates the time text on each tick. When it ends, it
            // hides the countdown and replaces the title with the expired message.
            leftTime.startCountDown(remainDays, new LeftTimeDownCounterView.LeftTimeTicker.CountDownListener() {
                @Override
                public void onTick2(int day, int hour, int minute, int second) {
                    leftTime.setTimeText(day, hour, minute, second);
                }

                @Override
                public void onFinish() {
                    leftTime.finish();
                    leftTime.setVisibility(View.GONE);
                    titleTv.setText("爱番番免费版权益已到期");
                }
            });
            // Stops the countdown when the dialog goes away, so ticks do not keep updating views
            // that are no longer shown.
            dialog.setOnDismissListener(new AffCustomDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    leftTime.finish();
                }
            });
            // Each row is inflated separately and added with weight 1, so the rows split the
            // container width equally.
            for (int i = 0; i < dataList.size(); i++) {
                final LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_rights_expire, null);
                final TextView numberView = item.findViewById(R.id.number);
                final TextView unitView = item.findViewById(R.id.unit);
                final TextView eventView = item.findViewById(R.id.event);
                final TextView extraView = item.findViewById(R.id.extra);
                numberView.setText(formatCount(dataList.get(i).number));
                // The unit is prefixed with the ten-thousand character exactly when formatCount
                // switches to the scaled form. For example, 15000 becomes "1.5" with that prefix.
                if (dataList.get(i).number >= 10000) {
                    unitView.setText("万" + dataList.get(i).unit);
                } else {
                    unitView.setText(dataList.get(i).unit);
                }
                eventView.setText(dataList.get(i).event);
                extraView.setText(dataList.get(i).extra);
                if (shouldScaleText) {
                    scaleText(numberView, 2, textScale);
                    scaleText(eventView, 1, textScale);
                    scaleText(extraView, 1, textScale);
                }
                container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // With no rows, a promotional tip is shown instead. Characters 6 to 9 ("10万+") are
            // coloured red.
            if (dataList.size() == 0) {
                tipsTv.setVisibility(View.VISIBLE);
                String content = "您可以使用 10万+ 人都在用的爱番番沟通工具、线索管理避免错过与访客的最佳联系时机，获取更多商机";
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E94747"))
                        , 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipsTv.setText(spannableString);
                if (shouldScaleText) {
                    scaleText(tipsTv, 2, textScale);
                }
            }
            // Characters 10 to 13 of this line form a clickable link that opens the help page.
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            String content = "· 如有疑问，可点击更多详情或联系客服";
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Pages.open(context, "https://help.example/kb/40017");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4E6EF2"));
                }
            }, 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            count.setText(spannableString);
            count.setMovementMethod(LinkMovementMethod.getInstance());
            if (shouldScaleText) {
                scaleText(count, 2, textScale);
            }
            // Buying opens the purchase page, then dismisses the dialog. A failure to dismiss is
            // printed and the click is still tracked.
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pages.open(context, "https://shop.example/wscgoods/detail/2xbukvocya0xo");
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (shouldScaleText) {
                scaleText(buyTv, 2, textScale);
            }
            // Closing only dismisses the dialog, which also stops the countdown through the
            // dismiss listener.
            closeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return dialog;
        }

        /**
         * Turns a count into display text. 1–9999 stays as is; 10000–9990000 is divided by 10000
         * with one decimal, so 12345 becomes "1.2". Anything larger becomes "999+". Counts of 0 or
         * below fall through to an empty string, but buildItems never passes them.
         */
        private SpannableString formatCount(int originalCount) {
            String countStr = "";
            if (originalCount >= 1 && originalCount <= 9999) {
                countStr = String.valueOf(originalCount);
                return new SpannableString(countStr);
            } else if (originalCount >= 10000 && originalCount <= 10000 * 999) {
                DecimalFormat df = new DecimalFormat(".0");
                double newCount = originalCount / 10000.0;
                countStr = df.format(newCount);
                return new SpannableString(countStr);
            } else if (originalCount > 10000 * 999) {
                // The "+" at index 3 is drawn at 14 dp and raised as a superscript.
                SpannableString spannableString = new SpannableString("999+");
                SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(superscriptSpan, 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
            return new SpannableString(countStr);
        }

        /**
         * Reduces a TextView's current pixel size by minusSize × scaleSize sp converted to pixels.
         * With scale 1 and minusSize 2, a 40 px text drops by the pixel value of 2 sp. Views that
         * are not TextViews are left unchanged.
         */
        private void scaleText(View view, int minusSize, float scaleSize) {
            if (view == null && minusSize <= 0) {
                return;
            }
            try {
                if (view instanceof TextView) {
                    int originTextSize = (int) ((TextView) view).getTextSize();
                    float targetSize = originTextSize - ScreenUtil.sp2px(context, minusSize * scaleSize);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One count row: the number, its unit, the event label and a bracketed note.
     */
    private static class ExpireDialogWrapModel {
        public int number;
        public String unit;
        public String event;
        public String extra;
    }

    /**
     * Shared state passed along the procedure chain. The request steps fill it, and the display
     * step reads it.
     */
    private static class ExpireDialogParams implements KeepAttr {
        private int remainDays;
        private int visitorCount;
        private int receiveLeadsCount;
        private int followUpLeadsCount;

        /**
         * -1 marks a value that was never received. buildItems treats it like zero and leaves that
         * row out.
         */
        ExpireDialogParams() {
            remainDays = -1;
            visitorCount = -1;
            receiveLeadsCount = -1;
            followUpLeadsCount = -1;
        }

        ExpireDialogParams(int remainDays, int visitorCount, int receiveLeadsCount, int followUpLeadsCount) {
            this.remainDays = remainDays;
            this.visitorCount = visitorCount;
            this.receiveLeadsCount = receiveLeadsCount;
            this.followUpLeadsCount = followUpLeadsCount;
        }

        public int getRemainDays() {
            return remainDays;
        }

        public void setRemainDays(int remainDays) {
            this.remainDays = remainDays;
        }

        public int getVisitorCount() {
            return visitorCount;
        }

        public void setVisitorCount(int visitorCount) {
            this.visitorCount = visitorCount;
        }

        public int getReceiveLeadsCount() {
            return receiveLeadsCount;
        }

        public void setReceiveLeadsCount(int receiveLeadsCount) {
            this.receiveLeadsCount = receiveLeadsCount;
        }

        public int getFollowUpLeadsCount() {
            return followUpLeadsCount;
        }

        public void setFollowUpLeadsCount(int followUpLeadsCount) {
            this.followUpLeadsCount = followUpLeadsCount;
        }
    }
}
