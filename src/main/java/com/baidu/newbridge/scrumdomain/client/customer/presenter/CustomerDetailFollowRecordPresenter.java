/*
 * Presents a customer's follow-up records together with two pickers (follow degree and follow
 * category) and a refund progress panel. It drives a CustomerFollowRecordContract.View from data
 * fetched through CustomerDetailSource. start() begins the record load, the degree load for type-0
 * customers and, when the check allows, the refund load; each result arrives asynchronously and
 * updates the view. The choice lists are cached in degreeChoices and categoryChoices, and the
 * selected category id filters every record reload. customerType picks between paired data source
 * calls: 0 uses one call and any other value uses the alternate one.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;

import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerFollowRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowCategoryModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;
import com.baidu.newbridge.scrumdomain.client.customer.track.CustomerTrackModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.ListSingleChoiceView;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.utils.AccountUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进动态
 */
public class CustomerDetailFollowRecordPresenter implements CustomerFollowRecordContract.Presenter {

    /**
     * Package-private; ImgDownloadCallback in this package reads it directly.
     */
    CustomerFollowRecordContract.View view;
    private CustomerDetailSource dataSource;
    private long custId;
    private Context mContext;
    private int customerType;
    private int followDegreeId;
    private String followDegreeText;
    private final int initialPage = 1;
    private CustomerEnumModel followDegreeEnum;
    private CustomerTrackModel trackModel;
    /**
     * Cached degree picker entries. An empty list means they are not loaded yet, which
     * loadMoreRecords uses to decide whether to fetch.
     */
    private List<ListSingleChoiceView.SingleChoiceModel> degreeChoices = new ArrayList<>();
    private List<ListSingleChoiceView.SingleChoiceModel> categoryChoices = new ArrayList<>();
    /**
     * Last refund progress received. It stays null until setRefundId gets a result or selectRefund
     * sets it, and submitRecord does nothing while it is null.
     */
    private CustomerRefundModel refundModel;
    private List<CustomerEnumModel.EnumModel> followDegreeEnums;
    private List<FollowCategoryModel> followCategories;
    /**
     * Category filter sent with each record load. It is -1 until a default category or a user
     * choice replaces it.
     */
    private int categoryId = -1;
    private String categoryText = "";

    public CustomerDetailFollowRecordPresenter(Context context, long custId, int customerType, CustomerDetailSource dataSource,
                                               CustomerFollowRecordContract.View view, int followDegreeId, String followDegreeText) {
        this.dataSource = dataSource;
        this.view = view;
        this.custId = custId;
        this.customerType = customerType;
        this.followDegreeId = followDegreeId;
        this.followDegreeText = followDegreeText;
        this.mContext = context;
        // The tracker's first argument follows the customer type (1 for type 1, 0 otherwise); its
        // second argument is fixed.
        if (customerType == 1) {
            trackModel = new CustomerTrackModel(1, 2);
        } else {
            trackModel = new CustomerTrackModel(0, 2);
        }
    }


    @Override
    public void start() {
        // Timing starts only when no event has been tracked yet, and the first record load result
        // stops it, so each presenter reports at most one timing event.
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.startTiming();
        }
        loadFollowUpRecords();
        view.showLoading4();
        // Only type-0 customers load degrees here. Once the load ends, deleteRecord pushes the
        // current selection to the view whether or not the load succeeded.
        if (isPotentialCustomer()) {
            loadFollowDegrees(false, new OnFollowDegreeDataFinishListener() {
                @Override
                public void onDataFinish(boolean success) {
                    deleteRecord();
                }
            });
        }
        // Refund progress is fetched only when the app type check passes and the customer is type
        // 0.
        if (hasAccountPermission()) {
            setRefundId(custId);
        }
    }

    @Override
    public void submitRecord() {

        // Reads the refund loaded by setRefundId or stored by selectRefund; nothing is shown
        // before one exists.
        CustomerRefundModel refundModels = refundModel;
        if (refundModels == null) {
            return;
        }
        view.showRefund(refundModels);
    }

    private boolean isPotentialCustomer() {
        return customerType == 0;
    }

    private boolean hasAccountPermission() {
        return AccountUtils.isAppTypeOne() && customerType == 0;
    }

    @Override
    public void loadRefundInfo() {
        // Same flow as in start: reload degree choices without a dialog, then let deleteRecord
        // refresh the displayed selection.
        loadFollowDegrees(false, new OnFollowDegreeDataFinishListener() {
            @Override
            public void onDataFinish(boolean success) {
                deleteRecord();
            }
        });
    }

    @Override
    public void setRefundId(long id) {
        dataSource.loadRefundProgress(id, new CustomerDetailSource.CustomerRefundProgressCallback() {
            @Override
            public void onDataFinish(CustomerRefundModel customerRefundModel) {
                // A null result is treated like a failure: the refund panel is hidden instead of
                // updated.
                if (customerRefundModel != null) {
                    //success
                    refundModel = customerRefundModel;
                    updateRefund(customerRefundModel);
                } else {
                    view.hideEmptyView2();
                }

            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                view.hideEmptyView2();
            }
        });
    }

    @Override
    public void updateRefund(CustomerRefundModel refund) {
        // A showFlag of 1 means show. judgeStage is 1-based, so judgeStage 2 reads the second
        // entry (index 1) of rebateShowTexts, and the list must hold at least judgeStage entries
        // or get throws.
        if (1 == refund.getShowFlag()) {
            //展示返款
            int judgeStage = refund.getJudgeStage() - 1;
            //获取文案信息
            String showText = refund.getRebateShowTexts().get(judgeStage).getShowText();
            view.showRefreshEnd();
            view.showRecordResult(refund.getJudgeStage(), refund.getCount(), refund.getRebateShowTitle(), showText);
        } else {
           view.hideEmptyView2();
        }
    }

    @Override
    public void loadFollowUpRecords() {
        // Returns early without a view, since every callback below writes to it.
        if (view == null) {
            return;
        }
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        if (customerType == 0) { //公海客户
            // Both branches handle results the same way. Only the data source call differs with
            // the customer type, and categoryId narrows the records returned.
            dataSource.loadFollowRecords(custId, categoryId, new CustomerDetailSource.FollowRecordLoadCallback() {
                @Override
                public void onDataFinish(List<CustomerDetailFollowUpRecordModel> data) {
                    if (data != null && data.size() > 0) {
                        view.showFollowUpRecords(data);
                        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    } else {
                        //展示无跟进记录
                        view.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                    }
                    // Checking isTracked before stopping makes later reloads (after deletes, saves
                    // or filter changes) skip the tracking step.
                    if (trackModel != null && !trackModel.isTracked()) {
                        trackModel.stopTiming();
                        trackModel.trackEvent(mContext);
                        trackModel.setTracked(true);
                    }
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    if (trackModel != null && !trackModel.isTracked()) {
                        trackModel.stopTiming();
                        trackModel.trackEvent(mContext);
                        trackModel.setTracked(true);
                    }
                }
            });
        } else { //我的客户
            dataSource.loadFollowRecordsAlternate(custId, categoryId, new CustomerDetailSource.FollowRecordLoadCallback() {
                @Override
                public void onDataFinish(List<CustomerDetailFollowUpRecordModel> data) {
                    if (data != null && data.size() > 0) {
                        view.showFollowUpRecords(data);
                        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    } else {
                        //展示无跟进记录
                        view.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                    }
                    if (trackModel != null && !trackModel.isTracked()) {
                        trackModel.stopTiming();
                        trackModel.trackEvent(mContext);
                        trackModel.setTracked(true);
                    }
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    if (trackModel != null && !trackModel.isTracked()) {
                        trackModel.stopTiming();
                        trackModel.trackEvent(mContext);
                        trackModel.setTracked(true);
                    }
                }
            });
        }
    }

    @Override
    public void loadMoreRecords() {
        // Degrees are fetched with a dialog only on first use, and after that the cached list is
        // shown directly. A failed fetch shows nothing.
        if (degreeChoices.isEmpty()) {
            loadFollowDegrees(true, new OnFollowDegreeDataFinishListener() {
                @Override
                public void onDataFinish(boolean success) {
                    if (success) {
                        view.showTypeChoices(degreeChoices);
                    }
                }
            });
        } else {
            view.showTypeChoices(degreeChoices);
        }
    }

    @Override
    public long getRecordId() {
        return custId;
    }

    @Override
    public void setRecordId(long id) {
        // Deletes by the given id through the call that matches the customer type, with a blocking
        // dialog. Records reload only on success, so the list drops the deleted entry.
        if (customerType == 0) { //公海客户
            view.showDialog(null, false);
            dataSource.deleteCustomerAlternate(id, new CustomerDetailSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String msg) {
                    view.dismissDialog();
                    loadFollowUpRecords();
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.dismissDialog();
                }
            });
        } else { //我的客户
            view.showDialog(null, false);
            dataSource.deleteCustomer(id, new CustomerDetailSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String msg) {
                    view.dismissDialog();
                    loadFollowUpRecords();
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.dismissDialog();
                }
            });
        }
    }

    @Override
    public void saveType(final String text, final String msg) {
        view.showDialog(null, false);
        // The server reply decides the flow. A positive custId means the customer moved, so the
        // view closes and a tab-select event with index 1 is posted; otherwise the new degree is
        // applied locally. A null reply only dismisses the dialog.
        dataSource.updateFollowDegree(String.valueOf(custId), text, new CustomerDetailSource.UpdateFollowDegreeLoadCallback() {
            @Override
            public void onDataFinish(FollowDegreeSuccessModel followDegreeSuccessModel) {
                view.dismissDialog();
                //成功
                if (followDegreeSuccessModel != null) {
                    //如果存在
                    if (followDegreeSuccessModel.getCustId() > 0) {
                        //跳转到我的客户
                        view.finishView();
                        EventBus.getDefault().post(new CustomerMianTabSelectEvent(1));
                    } else {
                        // The selection must change before deleteRecord runs, because deleteRecord
                        // reads the selected entry to compute the shown position and text.
                        selectDegreeChoice(text);
                        // text is the dict id as a string and must parse as an integer, or
                        // Integer.valueOf throws NumberFormatException.
                        followDegreeId = Integer.valueOf(text);
                        followDegreeText = msg;
                        deleteRecord();
                        loadFollowUpRecords();
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String code) {
                view.dismissDialog();
            }
        });
    }

    @Override
    public void saveStatus(String text, String msg) {
        // text is the category key from the picker, which buildCategoryChoices sets to the
        // category type. For example, key "5" makes the next load filter by category 5.
        categoryId = Integer.valueOf(text);
        categoryText = msg;
        selectCategoryChoice(text);
        showCategoryText(categoryText);
        loadFollowUpRecords();
    }

    @Override
    public void loadTypeChoices() {
        // Like loadMoreRecords, this fetches categories only while the cached list is empty.
        // Because loadFollowCategories reports success even for an empty result, the picker can
        // open with no entries, and the fetch is tried again next time.
        if (categoryChoices.isEmpty()) {
            loadFollowCategories(true, new OnFollowCategoryDataFinishListener() {
                @Override
                public void onDataFinish(boolean success) {
                    if (success) {
                        view.showStatusChoices(categoryChoices);
                    }
                }
            });
        } else {
            view.showStatusChoices(categoryChoices);
        }
    }

    @Override
    public void refreshRecords() {
        // Only the data source's category cache is cleared. categoryChoices here stays as it is,
        // so loadTypeChoices keeps using it while it is non-empty.
        dataSource.clearFollowCategoryCache();
    }

    public void loadFollowDegrees(final boolean showLoading, final OnFollowDegreeDataFinishListener callback) {
        if (showLoading) {
            // With showLoading the dialog opens here and is dismissed in both callbacks, so
            // callers passing true leave dismissal to this method.
            view.showDialog(null, false);
        }
        List<String> types = new ArrayList<>();
        types.add("followUpDegreeShow");
        dataSource.loadFollowDegrees(types, new CustomerDetailSource.FollowDegreeLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerEnumModel> data) {
                if (showLoading) {
                    view.dismissDialog();
                }
                // Only the first entry whose dict type matches "followUpDegreeShow" (ignoring
                // case) feeds the choices. If none matches, degreeChoices keeps its old content
                // but the callback still reports success.
                if (data != null && data.size() > 0) {
                    view.showEmptyView3();
                    for (int i = 0; i < data.size(); i++) {
                        CustomerEnumModel enumModel = data.get(i);
                        if ("followUpDegreeShow".equalsIgnoreCase(enumModel.getDictType())) {
                            followDegreeEnum = enumModel;
                            buildDegreeChoices(followDegreeEnum.getValues());
                            break;
                        }
                    }
                    if (callback != null) {
                        callback.onDataFinish(true);
                    }
                } else {
                    // An empty result and a failure both call showLoading4 and report failure to
                    // the callback.
                    view.showLoading4();
                    if (callback != null) {
                        callback.onDataFinish(false);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                view.showLoading4();
                if (showLoading) {
                    view.dismissDialog();
                }
                if (callback != null) {
                    callback.onDataFinish(false);
                }
            }
        });
    }

    public void loadFollowCategories(final boolean showLoading, final OnFollowCategoryDataFinishListener callback) {
        if (showLoading) {
            view.showDialog(null, false);
        }
        String type;
        // The category set requested follows the customer type: "potCust" for type 0, "cust"
        // otherwise.
        if (customerType == 0) {
            type = "potCust";
        } else {
            type = "cust";
        }
        dataSource.loadFollowCategories(type, new CustomerDetailSource.FollowListCategoryLoadCallback() {
            @Override
            public void onDataFinish(List<FollowCategoryModel> data) {
                if (showLoading) {
                    view.dismissDialog();
                }
                // An empty or null list leaves followCategories and categoryChoices untouched, yet
                // success is still reported.
                if (data != null && data.size() > 0) {
                    followCategories = data;
                    buildCategoryChoices(data);
                }
                if (callback != null) {
                    callback.onDataFinish(true);
                }
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                if (showLoading) {
                    view.dismissDialog();
                }
                if (callback != null) {
                    callback.onDataFinish(false);
                }
            }
        });
    }

    private void buildCategoryChoices(List<FollowCategoryModel> data) {
        // Rebuilds the list from scratch. Each model marked default is selected and overwrites
        // categoryId and categoryText, so with several defaults the last one sets the filter while
        // all of them stay marked.
        categoryChoices.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FollowCategoryModel model = data.get(i);
                ListSingleChoiceView.SingleChoiceModel choiceModel = new ListSingleChoiceView.SingleChoiceModel();
                choiceModel.setKey(model.getType() + "");
                choiceModel.setText(model.getText());
                if (model.isDefault()) {
                    choiceModel.setSelect(true);
                    categoryId = model.getType();
                    categoryText = model.getText();
                } else {
                    choiceModel.setSelect(false);
                }
                categoryChoices.add(choiceModel);
            }
        }
    }

    @Override
    public void loadStatusChoices() {
        // Uses the list given earlier to setEnumChoices. If none was given the list is null and
        // degreeChoices ends up empty.
        buildDegreeChoices(followDegreeEnums);
    }

    @Override
    public void setEnumChoices(List<CustomerEnumModel.EnumModel> values) {
        this.followDegreeEnums = values;
    }

    @Override
    public void selectRefund(CustomerRefundModel customerRefundModel) {
        this.refundModel = customerRefundModel;
    }

    private void buildDegreeChoices(List<CustomerEnumModel.EnumModel> data) {
        // Entries are labelled by 1-based position, so the third value named X becomes "阶段3  X".
        // Selection compares the dictId string with followDegreeId, so a followDegreeId of 7
        // selects the entry with dictId "7".
        degreeChoices.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CustomerEnumModel.EnumModel model = data.get(i);
                ListSingleChoiceView.SingleChoiceModel choiceModel = new ListSingleChoiceView.SingleChoiceModel();
                choiceModel.setKey(model.getDictId() + "");
                choiceModel.setText(formatStageText(i + 1, model.getDictName()));
                if (String.valueOf(followDegreeId).equals(model.getDictId())) {
                    choiceModel.setSelect(true);
                } else {
                    choiceModel.setSelect(false);
                }
                degreeChoices.add(choiceModel);
            }
        }
    }

    private void selectDegreeChoice(String key) {
        // Marks every entry whose key equals the given key and clears all others; an unknown key
        // leaves none selected.
        if (degreeChoices != null && degreeChoices.size() > 0) {
            for (int i = 0; i < degreeChoices.size(); i++) {
                final ListSingleChoiceView.SingleChoiceModel model = degreeChoices.get(i);
                if (model.getKey().equals(key)) {
                    model.setSelect(true);
                } else {
                    model.setSelect(false);
                }
            }
        }
    }

    private void selectCategoryChoice(String key) {
        if (categoryChoices != null && categoryChoices.size() > 0) {
            for (int i = 0; i < categoryChoices.size(); i++) {
                final ListSingleChoiceView.SingleChoiceModel model = categoryChoices.get(i);
                if (model.getKey().equals(key)) {
                    model.setSelect(true);
                } else {
                    model.setSelect(false);
                }
            }
        }
    }

    private String formatStageText(int index, String des) {
        return "阶段" + index + "  " + des;
    }

    @Override
    public void deleteRecord() {
        // Reports the 1-based position of the last selected entry and the list size. With four
        // entries and the third selected, it calls showPickerResult(3, 4, third entry's text).
        // With none selected the position is 0 and followDegreeText keeps its previous value.
        // Nothing is shown while the list is empty.
        if (degreeChoices.size() > 0) {
            int position = 0;
            for (int i = 0; i < degreeChoices.size(); i++) {
                ListSingleChoiceView.SingleChoiceModel choiceModel = degreeChoices.get(i);
                if (choiceModel.isSelect()) {
                    position = i + 1;
                    followDegreeText = choiceModel.getText();
                }
            }
            view.showPickerResult(position, degreeChoices.size(), followDegreeText);
        }
    }

    private void showCategoryText(String textStr) {
        // The category text goes to the view through showError.
        view.showError(textStr);
    }

    /**
     * Completion hook for loadFollowDegrees; the flag is true only when the data source returned a
     * non-empty list.
     */
    interface OnFollowDegreeDataFinishListener {
        void onDataFinish(boolean success);
    }

    /**
     * Completion hook for loadFollowCategories; the flag is false only when the data source
     * reports the data unavailable.
     */
    interface OnFollowCategoryDataFinishListener {
        void onDataFinish(boolean success);
    }

}
