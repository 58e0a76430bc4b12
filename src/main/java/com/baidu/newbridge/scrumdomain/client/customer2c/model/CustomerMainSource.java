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
    void getPrivateNum(String name, String phone, int customerId, int invitRecordId, int type, int callTs, long takeId, PrivateNumCallback callback);

    /**
     * Shorter overload without callTs and takeId. customerId is an int here, while the ByType,
     * ByStatus and requestPrivateNum variants take a long, so a long id must be narrowed before
     * calling this.
     */
    void getPrivateNum(String name, String phone, int customerId, int invitRecordId, int type, PrivateNumCallback callback);

    /**
     * Failure delivers a FailObj holding a numeric code and message, unlike the plain error
     * strings of the other callbacks here.
     */
    interface PrivateNumCallback {
        void onDataFinish(PrivateNumModel dataModel);

        void onFail(FailObj failObj);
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
    void checkIfShouldShowAlert(String name, String phone, int customerId, CheckIfShouldShowAlertForMiddleCallLoadCallback callback);

    /**
     * The result is a boxed Boolean, and auto-unboxing a null value would throw a
     * NullPointerException.
     */
    interface CheckIfShouldShowAlertForMiddleCallLoadCallback {
        void onDataFinish(Boolean isShowAlert);

        void onDataNotAvailable(String error);
    }

    /**
     * 标记已提示过中间号转接弹窗
     *
     * @param callback
     */
    void markNotAlertForMiddleCall(MarkNotAlertForMiddleCallLoadCallback callback);

    /**
     * Declares no methods, so markNotAlertForMiddleCall reports neither success nor failure
     * through it.
     */
    interface MarkNotAlertForMiddleCallLoadCallback {
    }

    /**
     * 获取筛选项
     *
     * @param callback
     */
    void getFilter(FilterLoadCallback callback);

    interface FilterLoadCallback {
        void onDataFinish(CustomerFilterModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 获取排序项
     *
     * @param callback
     */
    void getOrder(OrderLoadCallback callback);

    interface OrderLoadCallback {
        void onDataFinish(CustomerOrderListModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 刷新正式客户筛选
     */
    void refreshFilter();

    /**
     * 获取正式客户列表
     *
     * @param callback
     */
    void getOfficialList(int indexPage, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                         CustomerOrderListModel.OrderModel orderBean, OfficialListLoadCallback callback);

    /**
     * 获取正式客户列表，带额外请求参数
     *
     * @param callback
     */
    void getOfficialList(int indexPage, Map<String, String> params, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                         CustomerOrderListModel.OrderModel orderBean, OfficialListLoadCallback callback);

    interface OfficialListLoadCallback {
        void onDataFinish(OfficialCustomerResult data);

        void onDataNotAvailable(String error);
    }

    /**
     * 潜客客户列表
     *
     * @param callback
     */
    void getPotentialList(int indexPage, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                          CustomerOrderListModel.OrderModel orderBean, PotentialListLoadCallback callback);

    /**
     * 潜客客户列表，带额外请求参数
     *
     * @param callback
     */
    void getPotentialList(int indexPage, Map<String, String> params, List<CustomerFilterGroupModel.FilterItemBaseModel> filters,
                          CustomerOrderListModel.OrderModel orderBean, PotentialListLoadCallback callback);

    interface PotentialListLoadCallback {
        void onDataFinish(PotentialCustomerResult data);

        void onDataNotAvailable(String error);
    }

    /**
     * 刷新正式客户列表
     */
    void refreshOfficialList();

    /**
     * 刷新潜客客户列表
     */
    void refreshPotentialList();

    /**
     * 批量管理-提交审核
     *
     * @param callback
     */
    void submitList(List<String> ids, final SuccessLoadCallback callback);

    /**
     * Used by submitList and all applyCustomer variants. It is distinct from the same-named
     * callbacks in the other sources.
     */
    interface SuccessLoadCallback {
        void onDataFinish(String data);

        void onDataNotAvailable(String error);
    }


    /**
     * 潜客池-批量领取潜客
     *
     * @param callback
     */
    void applyCustomer(String ids, long customerId, String memo, SuccessLoadCallback callback);

    /**
     * Overload adding ver. Here ids is a single String, while submitList takes a List.
     */
    void applyCustomer(String ids, long customerId, String memo, String ver, SuccessLoadCallback callback);

    /**
     * 提交领取潜客审核弹窗
     */
    interface ApplyPotCustsCallback {
        /**
         * Has only a success path, with no error method.
         */
        void onDataFinish(String data);
    }


    /**
     * 获取到私号
     *
     * @param callback
     */
    void getPrivateNumByType(long customerId, String name, String phone, String extra, int type, long takeId, PrivateNumCallback callback);

    /**
     * Shorter overload that omits type and takeId.
     */
    void getPrivateNumByType(long customerId, String name, String phone, String extra, PrivateNumCallback callback);

    /**
     * 获取筛选项
     *
     * @param callback
     */
    void getFilterByType(FilterLoadCallback callback);

    /**
     * 获取排序项
     *
     * @param callback
     */
    void getOrderByType(OrderLoadCallback callback);

    /**
     * @param ids
     * @param customerId
     * @param memo
     * @param version
     * @param callback
     */
    void applyCustomerByType(String ids, long customerId, String memo, String version, SuccessLoadCallback callback);

    /**
     * @param ids
     * @param customerId
     * @param memo
     * @param callback
     */
    void applyCustomerByType(String ids, long customerId, String memo, final SuccessLoadCallback callback);

    /**
     * 获取到私号
     *
     * @param callback
     */
    void getPrivateNumByStatus(long customerId, String name, String phone, String extra, int type, long takeId, PrivateNumCallback callback);

    /**
     * Shorter overload that omits type and takeId.
     */
    void getPrivateNumByStatus(long customerId, String name, String phone, String extra, PrivateNumCallback callback);

    /**
     * 获取到私号
     *
     * @param callback
     */
    void requestPrivateNum(long customerId, String name, String phone, String extra, int type, long takeId, PrivateNumCallback callback);

    /**
     * Shorter overload that omits type and takeId.
     */
    void requestPrivateNum(long customerId, String name, String phone, String extra, PrivateNumCallback callback);


    /**
     * @param ids
     * @param customerId
     * @param memo
     * @param callback
     */
    void applyCustomerByStatus(String ids, long customerId, String memo, SuccessLoadCallback callback);


}
