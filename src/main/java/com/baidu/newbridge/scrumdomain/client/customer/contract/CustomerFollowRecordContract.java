/*
 * Pairs a presenter and a view for customer follow-up records. The presenter loads the status and
 * type choices and saves the picked ones. It selects, loads and updates refund info, pages through
 * records with load-more and refresh, submits or deletes a record, and holds the current record id
 * and refund id. The view renders the choices, refund, record data and record list, and switches
 * between empty, loading, refreshed and dialog states.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.ListSingleChoiceView;

import java.util.List;

public interface CustomerFollowRecordContract {

    interface Presenter extends BasePresenter {

        /// 加载跟进状态列表
        void loadStatusChoices();

        // 加载跟进方式列表
        void loadTypeChoices();

        /**
         * Takes both the id and the display name, so the chosen status can be stored and shown
         * without another lookup.
         */
        void saveStatus(String statusId, String statusName);

        // 保存跟进方式
        void saveType(String typeId, String typeName);

        /// 保存跟进列表
        void setEnumChoices(List<CustomerEnumModel.EnumModel> enumChoices);

        /// 提交跟进编辑
        void submitRecord();

        /**
         * selectRefund takes a refund model, and updateRefund takes a refund model to apply a
         * change.
         */
        void selectRefund(CustomerRefundModel customerRefundModel);

        void loadRefundInfo();

        void updateRefund(CustomerRefundModel customerRefundModel);

        /// 加载分页数据
        void loadFollowUpRecords();

        /**
         * loadMoreRecords appends the next page, and refreshRecords reloads the list from the
         * start. Both go alongside loadFollowUpRecords.
         */
        void loadMoreRecords();

        void refreshRecords();

        /// 删除跟进
        void deleteRecord();

        /**
         * setRecordId and getRecordId share one stored long. deleteRecord and submitRecord take no
         * arguments, so they work on the record that is set here.
         */
        void setRecordId(long recordId);

        long getRecordId();

        /**
         * Only a setter is declared, so the refund id can be written but not read through this
         * interface.
         */
        void setRefundId(long refundId);

    }

    interface View extends BaseView<Presenter> {

        void showError(String errorMsg);

        void showLoading4();

        void showTypeChoices(List<ListSingleChoiceView.SingleChoiceModel> typeChoices);

        void showStatusChoices(List<ListSingleChoiceView.SingleChoiceModel> statusChoices);

        void showRefund(CustomerRefundModel customerRefundModel);

        /**
         * The parameter is a plain Object, so any type of record data can be passed.
         */
        void showRecordData(Object customerRefundModel);

        void showFollowUpRecords(List<CustomerDetailFollowUpRecordModel> followUpRecords);

        void showRefreshEnd();

        void hideEmptyView2();

        void showEmptyView3();

        void showDialog(String tipMsg, boolean cancelable);

        void dismissDialog();

        /**
         * The content type and picker type are plain ints. Their meaning is set by the caller and
         * implementer, not by this interface.
         */
        void showPickerResult(int contentType, int pickerType, String value);

        /**
         * Reports a save result as a status code, a record type, the record id as a string, and a
         * message.
         */
        void showRecordResult(int status, int recordType, String recordId, String msg);

        void finishView();
    }
}
