package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PrivateNumModel;

import java.util.List;
import java.util.Map;

/**
 * @Description 客户列表
 */
public interface CustomerMainSource {

    /**
     * 获取到私号
     *
     * @param callback
     */
    void loadPrivateNumWithRange(String name, String phone, int customerId, int invitRecordId, int type, int callTs, long takeId, PrivateNumCallback callback);

    /**
     * Shorter form without callTs and takeId. customerId is an int here, while the ByPhone
     * variants take a long, so a long id must be narrowed before
     * calling this.
     */
    void loadPrivateNum(String name, String phone, int customerId, int invitRecordId, int type, PrivateNumCallback callback);

    /**
     * Failure delivers a FailObj holding a numeric code and message, unlike the plain error
     * strings of the other callbacks here.
     */
    interface PrivateNumCallback {
        void onPrivateNumLoaded(PrivateNumModel dataModel);

        void onPrivateNumFailed(FailObj failObj);
    }

    /**
     * Declares no methods, so it cannot deliver any result.
     */
    interface PrivateNumLoadCallback {
    }

    /**
     * Being nested in an interface, it is implicitly public and static. Until the setters run, msg
     * is null and code is 0.
     */
    class FailObj {
        private String msg;
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }


    /**
     * 是否需要弹窗：
     *
     * @param callback
     */
    void checkMiddleCallAlert(String name, String phone, int customerId, CheckIfShouldShowAlertForMiddleCallLoadCallback callback);

    /**
     * The result is a boxed Boolean, and auto-unboxing a null value would throw a
     * NullPointerException.
     */
    interface CheckIfShouldShowAlertForMiddleCallLoadCallback {
        void onResult(Boolean isShowAlert);

        void onDataNotAvailable(String error);
    }

    /**
     * 标记已提示过中间号转接弹窗
     *
     * @param callback
     */
    void markMiddleCallAlertRead(MarkNotAlertForMiddleCallLoadCallback callback);

    /**
     * Declares no methods, so markMiddleCallAlertRead reports neither success nor failure
     * through it.
     */
    interface MarkNotAlertForMiddleCallLoadCallback {
    }

    /**
     * 获取筛选项
     *
     * @param callback
     */
    void loadFilters(FilterLoadCallback callback);

    interface FilterLoadCallback {
        void onFilterLoaded(CustomerFilterModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 获取排序项
     *
     * @param callback
     */
    void loadOrderList(OrderLoadCallback callback);

    interface OrderLoadCallback {
        void onOrderLoaded(CustomerOrderListModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 刷新正式客户筛选
     */
    void resetSecondaryFilterCache();

    /**
     * 获取正式客户列表
     *
     * @param callback
     */
    void loadOfficialList(int indexPage, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                         CustomerOrderListModel.OrderModel orderBean, OfficialListLoadCallback callback);

    /**
     * 获取正式客户列表，带额外请求参数
     *
     * @param callback
     */
    void loadOfficialListWithParams(int indexPage, Map<String, String> params, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                         CustomerOrderListModel.OrderModel orderBean, OfficialListLoadCallback callback);

    interface OfficialListLoadCallback {
        void onListLoaded(OfficialCustomerResult data);

        void onDataNotAvailable(String error);
    }

    /**
     * 潜客客户列表
     *
     * @param callback
     */
    void loadPotentialList(int indexPage, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                          CustomerOrderListModel.OrderModel orderBean, PotentialListLoadCallback callback);

    /**
     * 潜客客户列表，带额外请求参数
     *
     * @param callback
     */
    void loadPotentialListWithParams(int indexPage, Map<String, String> params, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                          CustomerOrderListModel.OrderModel orderBean, PotentialListLoadCallback callback);

    interface PotentialListLoadCallback {
        void onDataLoaded(PotentialCustomerResult data);

        void onDataNotAvailable(String error);
    }

    /**
     * 清空筛选与排序缓存
     */
    void clearAllCaches();

    /**
     * 刷新潜客客户筛选
     */
    void resetFilterCache();

    /**
     * 批量管理-提交审核
     *
     * @param callback
     */
    void batchOperation(List<String> ids, final SuccessLoadCallback callback);

    /**
     * Used by batchOperation and every call-record request. It is distinct from the same-named
     * callbacks in the other sources.
     */
    interface SuccessLoadCallback {
        void onDataFinish(String data);

        void onDataNotAvailable(String error);
    }


    /**
     * 潜客-保存通话跟进记录
     *
     * @param callback
     */
    void requestOperation(String ids, long customerId, String memo, SuccessLoadCallback callback);

    /**
     * Overload adding a remark. Here ids is a single String, while batchOperation takes a List.
     */
    void requestOperationWithExtra(String ids, long customerId, String memo, String ver, SuccessLoadCallback callback);

    /**
     * 提交领取潜客审核弹窗
     */
    interface ApplyPotCustsCallback {
        /**
         * Both outcomes arrive as a text: "认领成功" or "认领失败".
         */
        void onApplyResult(String data);
    }


    /**
     * 获取到私号
     *
     * @param callback
     */
    void loadPrivateNumByPhoneWithRange(long customerId, String name, String phone, String extra, int type, long takeId, PrivateNumCallback callback);

    /**
     * Shorter overload that omits type and takeId.
     */
    void loadPrivateNumByPhone(long customerId, String name, String phone, String extra, PrivateNumCallback callback);

    /**
     * 获取筛选项
     *
     * @param callback
     */
    void loadSecondaryFilters(FilterLoadCallback callback);

    /**
     * 获取排序项
     *
     * @param callback
     */
    void loadSecondaryOrderList(OrderLoadCallback callback);

    /**
     * @param ids
     * @param customerId
     * @param memo
     * @param version
     * @param callback
     */
    void requestAltOperationWithExtra(String ids, long customerId, String memo, String version, SuccessLoadCallback callback);

    /**
     * @param ids
     * @param customerId
     * @param memo
     * @param callback
     */
    void requestAltOperation(String ids, long customerId, String memo, final SuccessLoadCallback callback);

    /**
     * 获取到私号
     *
     * @param callback
     */
    void loadPrivateNumByPhoneAltWithRange(long customerId, String name, String phone, String extra, int type, long takeId, PrivateNumCallback callback);

    /**
     * Shorter overload that omits type and takeId.
     */
    void loadPrivateNumByPhoneAlt(long customerId, String name, String phone, String extra, PrivateNumCallback callback);

    /**
     * 获取到私号
     *
     * @param callback
     */
    void loadPrivateNumByPhoneAlt2WithRange(long customerId, String name, String phone, String extra, int type, long takeId, PrivateNumCallback callback);

    /**
     * Shorter overload that omits type and takeId.
     */
    void loadPrivateNumByPhoneAlt2(long customerId, String name, String phone, String extra, PrivateNumCallback callback);


    /**
     * @param ids
     * @param customerId
     * @param memo
     * @param callback
     */
    void requestAltOperation2(String ids, long customerId, String memo, SuccessLoadCallback callback);


}
