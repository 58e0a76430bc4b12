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
    void getOfficialDetail(long officialId, EditOfficialDataLoadCallback callback);

    /**
     * Receives the outcome of getOfficialDetail: the loaded OfficialDetailModel on success, or an
     * error message string on failure.
     */
    interface EditOfficialDataLoadCallback {
        void onDataFinish(OfficialDetailModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 获取潜客客户详情
     *
     * @param callback
     */
    void getPotentialDetail(long potentialId, EditPotentialDataLoadCallback callback);

    interface EditPotentialDataLoadCallback {
        void onDataFinish(PotentialDetailModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 查询区域层级
     *
     * @param callback
     */
    void getAreaData(AreaDataLoadCallback callback);

    /**
     * Has no failure method, so a failed area lookup cannot be reported through this callback.
     */
    interface AreaDataLoadCallback {
        void onDataFinish(List<TwoLevelModel> dataList);
    }

    /**
     * 获取枚举
     *
     * @param callback
     */
    void getEnumData(List<String> commonList, CreateEditEnumDataLoadCallback callback);

    interface CreateEditEnumDataLoadCallback {
        void onDataFinish(List<CustomerEnumModel> data);

        void onDataNotAvailable(String error);
    }

    /**
     * 查询表单配置
     *
     * @param callback
     */
    void getFormJson(String type, String params, FormJsonModelCallBack callback);

    interface FormJsonModelCallBack {
        void onDataFinish(FormJsonModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * 重复客户检查
     *
     * @param callback
     */
    void checkRepeat(List<CustomerContactCheckModel> params, CheckRepeatLoadCallback callback);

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

    /**
     * Unlike CheckRepeatLoadCallback, it delivers one summary model instead of a list of
     * per-contact results.
     */
    interface CheckSimpleRepeatLoadCallback {
        void onDataFinish(CustomerSimpleContactResultModel dataModel);

        void onDataNotAvailable(String error);
    }

    /**
     * This is a distinct type from CustomerDetailSource.OnDictTypeDataCallback despite the same
     * shape, so an implementation of one cannot be passed where the other is expected. The
     * LinkedHashMap type fixes iteration to insertion order, so consumers see entries in the order
     * they were put in.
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
    void save(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 编辑正式客户信息
     *
     * @param callback
     */
    void saveOfficial(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 编辑潜客客户信息
     *
     * @param callback
     */
    void savePotential(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 编辑联系人
     *
     * @param callback
     */
    void saveContact(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 最新跟进记录
     *
     * @param callback
     */
    void saveFollow(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * 更新标签
     *
     * @param callback
     */
    void saveTag(Map<String, Object> params, SuccessLoadCallback callback);

    /**
     * Shared by all six save methods above, and success arrives as a plain string. It is not
     * interchangeable with the same-named callbacks in the other sources.
     */
    interface SuccessLoadCallback {
        void onDataFinish(String data);

        void onDataNotAvailable(String error);
    }

}
