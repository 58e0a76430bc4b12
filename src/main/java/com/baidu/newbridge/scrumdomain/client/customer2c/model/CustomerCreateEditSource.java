/*
 * Declares the loads and submits behind a customer create and edit form: existing official or
 * potential details, the area tree, enum values, form configuration, duplicate-contact checks, and
 * the create, update and opportunity saves. Every method returns void and answers only through a
 * nested callback. All six submit methods take an untyped Map<String, Object>, so these signatures
 * do not constrain its keys or value types. All six also reply through SuccessLoadCallback with a
 * plain String.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactCheckModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 创建/编辑潜客客户页面
 */
public interface CustomerCreateEditSource {
    /**
     * 获取正式客户详情
     *
     * @param callback
     */
    void loadOfficialDetail(long officialId, EditOfficialDataLoadCallback callback);

    /**
     * Receives the outcome of loadOfficialDetail: the loaded OfficialDetailModel on success, or an
     * error message string on failure.
     */
    interface EditOfficialDataLoadCallback {
        void onDetailLoaded(OfficialDetailModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 获取潜客客户详情
     *
     * @param callback
     */
    void loadPotentialDetail(long potentialId, EditPotentialDataLoadCallback callback);

    /**
     * Counterpart of EditOfficialDataLoadCallback with a differently named success method. One
     * class can implement both, and a single onDataNotAvailable(String) then serves both failures.
     */
    interface EditPotentialDataLoadCallback {
        void onPotentialDetailLoaded(PotentialDetailModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 查询区域层级
     *
     * @param callback
     */
    void loadAreaData(AreaDataLoadCallback callback);

    /**
     * Has no failure method, so loadAreaData gives its caller no error text to show.
     */
    interface AreaDataLoadCallback {
        void onDataFinish(List<TwoLevelModel> dataList);
    }

    /**
     * 获取枚举
     *
     * @param callback
     */
    void loadEnumData(List<String> commonList, CreateEditEnumDataLoadCallback callback);

    /**
     * Same element type as CustomerDetailSource.FollowDegreeLoadCallback, so the same
     * enum-handling code fits both.
     */
    interface CreateEditEnumDataLoadCallback {
        void onDataFinish(List<CustomerEnumModel> data);

        void onDataNotAvailable(String error);
    }

    /**
     * 查询表单配置
     *
     * @param callback
     */
    void loadFormJson(String type, String params, FormJsonModelCallBack callback);

    /**
     * FormJsonModel needs no import because it sits in this package, and loadFormJson passes type
     * and params as raw strings.
     */
    interface FormJsonModelCallBack {
        void onFormJsonLoaded(FormJsonModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 重复客户检查
     *
     * @param callback
     */
    void checkRepeat(List<CustomerContactCheckModel> params, CheckRepeatLoadCallback callback);

    /**
     * checkRepeat reports one CustomerContactResultModel per entry. checkSimpleRepeat takes the
     * same input list but returns a single summary model through a success method with a different
     * name.
     */
    interface CheckRepeatLoadCallback {
        void onDataFinish(List<CustomerContactResultModel> dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 重复客户检查
     *
     * @param callback
     */
    void checkSimpleRepeat(List<CustomerContactCheckModel> params, CheckSimpleRepeatLoadCallback callback);

    interface CheckSimpleRepeatLoadCallback {
        void onCheckFinish(CustomerSimpleContactResultModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * LinkedHashMap keeps keys in insertion order. The shape matches
     * CustomerDetailSource.OnDictTypeDataCallback, but the two are separate types, so a class must
     * implement each one to be passed to both.
     */
    interface OnDictTypeDataCallback {
        void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictMap);

        void onDataNotAvailable(String error);
    }

    /**
     * 创建潜客客户
     *
     * @param callback
     */
    void saveCustomerInfo(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 编辑正式客户信息
     *
     * @param callback
     */
    void updateCustomerDetail(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 编辑潜客客户信息
     *
     * @param callback
     */
    void updateCustomer(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 添加购买意向商机
     *
     * @param callback
     */
    void saveCustomerContact(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 编辑商机
     *
     * @param callback
     */
    void saveCustomerExtra(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 创建正式客户
     *
     * @param callback
     */
    void saveCustomerDetail(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * Shares its methods with the SuccessLoadCallback types in the other sources, but is a
     * distinct type and is not interchangeable with them.
     */
    interface SuccessLoadCallback {
        void onDataFinish(String data);

        void onDataNotAvailable(String error);
    }

}
