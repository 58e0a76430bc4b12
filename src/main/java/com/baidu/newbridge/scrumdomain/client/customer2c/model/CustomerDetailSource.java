/*
 * Declares the data operations behind a customer detail screen: base info for two customer kinds,
 * tags, follow-up records, follow degrees, refund progress, market information, dictionary
 * lookups, image upload and status changes. Every method returns void, and results come back
 * through a nested callback for that operation. Most callbacks pair a success method with
 * onDataNotAvailable(String error). Several operations have an Alternate twin with the same
 * parameters and callback type, so callers can switch between them without changing their handling
 * code. requestRawCustomerData instead hands its result to BaseRequester.RequestCallback from the
 * gateway library.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailTabModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DynamicCloseDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowCategoryModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowSubTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactResult;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Callback types are nested here, so the same simple names in CustomerCreateEditSource and
 * CustomerMainSource refer to different types and need qualified names when mixed in one file.
 */
public interface CustomerDetailSource {

    /**
     * Takes no arguments and no callback, so the caller gets no signal of success or failure.
     */
    void clearFollowCategoryCache();

    /**
     * Delivers the tab list as one List of CustomerDetailTabModel, with a string error as the
     * alternative.
     */
    interface TabDataLoadCallback {
        void onDataFinish(List<CustomerDetailTabModel> data);

        void onDataNotAvailable(String error);
    }

    /**
     * Single-record form of the close-deal data, delivered as one DynamicCloseDetailModel; the
     * list form is CloseDealDataLoadCallback below.
     */
    interface CloseDealDetailLoadCallback {
        void onDataFinish(DynamicCloseDetailModel data);

        void onDataNotAvailable(String error);
    }

    interface CloseDealDataLoadCallback {
        void onDataFinish(List<CustomerDetailCloseDealModel> data);

        void onDataNotAvailable(String error);
    }

    /**
     * Delivers one OfficialCustomerDetailContactResult wrapper rather than a bare list of
     * contacts.
     */
    interface OfficialDetailContactListDataLoadCallback {
        void onDataFinish(OfficialCustomerDetailContactResult data);

        void onDataNotAvailable(String error);
    }

    interface FormOnlyReadLoadCallback {
        void onDataFinish(CustomerDetailFormOnlyreadModel data);

        void onDataNotAvailable(String error);
    }

    /**
     * 获取潜客，猎寻客户详情页-基本信息
     *
     * @param customerId
     */
    void loadPotentialBaseInfo(long customerId, PotentialBaseInfoLoadCallback callback);

    /**
     * Carries PotentialReceiveDetailModel from the potential subpackage, while the official
     * variant below uses OfficialReceiveDetailModel, so the two base-info paths need separate
     * handlers.
     */
    interface PotentialBaseInfoLoadCallback {
        void onDataFinish(PotentialReceiveDetailModel data);

        void onDataNotAvailable(String error);
    }

    /**
     * 领用正式客户，详情页-基本信息
     *
     * @param customerId
     */
    void loadOfficialBaseInfo(long customerId, OfficialBaseInfoLoadCallback callback);

    interface OfficialBaseInfoLoadCallback {
        void onDataFinish(OfficialReceiveDetailModel data);

        void onDataNotAvailable(String error);
    }

    /**
     * 领取
     *
     * @param customerId
     * @param callback
     */
    void deleteCustomer(long customerId, SuccessLoadCallback callback);

    /**
     * Used by deleteCustomer, saveCustomerTags, the follow-record add and update methods, and their
     * customer variants in this interface.
     */
    interface SuccessLoadCallback {
        /**
         * The payload is a raw String, and these signatures leave its format to each operation.
         */
        void onDataFinish(String data);

        void onDataNotAvailable(String error);
    }

    /**
     * 退款进度
     *
     * @param customerId
     * @param callback
     */
    void loadRefundProgress(long customerId, CustomerRefundProgressCallback callback);

    /**
     * Answers loadRefundProgress with one CustomerRefundModel for the given customerId.
     */
    interface CustomerRefundProgressCallback {
        void onDataFinish(CustomerRefundModel data);

        void onDataNotAvailable(String error);
    }

    /**
     * 市场动态
     *
     * @param customerId
     * @param callback
     */
    void loadMarketInformation(long customerId, CustomerMarketInformation callback);


    /**
     * Serves both loadMarketInformation and loadMarketInformationAlternate, so one handler works
     * with either source of market data.
     */
    interface CustomerMarketInformation {
        void onDataFinish(List<MarketInformation> data);

        void onDataNotAvailable(String error);
    }

    /**
     * Has only a success method, so a failure cannot be reported through this type.
     */
    interface DictSelectedCallback {
        void onSuccess(String data);
    }

    /**
     * 获取客户详情标签信息
     *
     * @param customerId
     * @param callback
     */
    void loadEditTags(long customerId, CustomerDetailEditTagsDataLoadCallback callback);

    /**
     * Also used by loadEditTagsAlternate. Its elements are TagModel, unlike the grouped type used by
     * QueryTagsModelLoadCallback.
     */
    interface CustomerDetailEditTagsDataLoadCallback {
        void onDataFinish(List<TagModel> data);

        void onDataNotAvailable(String error);
    }

    /**
     * 更新标签
     *
     * @param customerId
     * @param addIds
     * @param removeIds
     * @param callback
     */
    void saveCustomerTags(long customerId, List<Long> addIds, List<Long> removeIds, SuccessLoadCallback callback);


    /**
     * 获取跟进记录附属跟进类型
     *
     * @param callback
     */
    void loadFollowUpSubTypes(FollowUpSubTypeLoadCallback callback);

    /**
     * loadFollowUpSubTypes takes no customer id, so the returned list does not depend on which
     * customer is open.
     */
    interface FollowUpSubTypeLoadCallback {
        void onDataFinish(List<FollowSubTypeModel> data);

        void onDataNotAvailable(String error);
    }

    /**
     * 获取所有标签
     *
     * @param callback
     */
    void loadQueryTags(QueryTagsModelLoadCallback callback);

    /**
     * Shared with loadQueryTagsAlternate. The element type is the nested
     * CustomerAllTagModel.CustomerTagTypeModel, not TagModel.
     */
    interface QueryTagsModelLoadCallback {
        void onDataFinish(List<CustomerAllTagModel.CustomerTagTypeModel> data);

        void onDataNotAvailable(String error);
    }


    /**
     * 获取跟进记录列表
     *
     * @param customerId
     * @param callback
     */
    void loadFollowRecords(long customerId, int indexPage, FollowRecordLoadCallback callback);


    /**
     * Shared by loadFollowRecords and loadFollowRecordsAlternate, which both take an int page index.
     */
    interface FollowRecordLoadCallback {
        void onDataFinish(List<CustomerDetailFollowUpRecordModel> data);

        void onDataNotAvailable(String error);
    }


    /**
     * 获取跟进分类
     *
     * @param subType
     * @param callback
     */
    void loadFollowCategories(String subType, FollowListCategoryLoadCallback callback);

    /**
     * Answers loadFollowCategories, which narrows the categories by a subType string.
     */
    interface FollowListCategoryLoadCallback {
        void onDataFinish(List<FollowCategoryModel> data);

        void onDataNotAvailable(String error);
    }


    /**
     * 更新跟进记录
     *
     * @param customerId
     * @param callback
     */
    void updateFollowRecord(long customerId, String followType, int nextFollowDays, String followContent, String libraryIds, SuccessLoadCallback callback);

    /**
     * 获取aire推荐
     *
     * @param customerId
     * @param callback
     */
    void loadAireCommend(long customerId, AireCommendLoadCallback callback);

    /**
     * Shared by loadAireCommend and loadAireCommendAlternate, each of which takes a long
     * customerId.
     */
    interface AireCommendLoadCallback {
        void onDataFinish(CustomerDetailAireCommendModel data);

        void onDataNotAvailable(String error);
    }

    /**
     * 待更新-更新状态
     *
     * @param customerId
     * @param successLoadCallback
     */
    void changePotCustStatusInvalid(long customerId, String status, ChangePotCustStatusInvalidCallback successLoadCallback);

    /**
     * Unlike the other callbacks, success carries no payload and failure is named onFailed, so an
     * implementation of SuccessLoadCallback cannot be reused here.
     */
    interface ChangePotCustStatusInvalidCallback {

        void onSuccess();

        void onFailed(String error);
    }

    /**
     * 上传图片
     *
     * @param callback
     */
    void uploadImage(String filePath, ImgUploadLoadCallback callback);

    /**
     * uploadImage takes a local file path, and on success this callback receives the resulting url
     * as a String.
     */
    interface ImgUploadLoadCallback {
        void onDataFinish(String url);

        void onDataNotAvailable(String error);
    }

    /**
     * The payload is typed Object, so a handler must check or cast it before use.
     */
    interface ImgDownloadLoadCallback {
        void onDataFinish(Object data);

        void onDataNotAvailable(String error);
    }

    /**
     * Delivers one CustomerDetailPotentialOpportunityModel, with the usual string error as the
     * alternative.
     */
    interface OpportunityLoadCallback {
        void onDataFinish(CustomerDetailPotentialOpportunityModel data);

        void onDataNotAvailable(String error);
    }

    /**
     * onDataFinish takes a primitive boolean, so the result can never be null.
     */
    interface IgnoreOpportunityCallback {
        void onDataFinish(boolean data);

        void onDataNotAvailable(String error);
    }


    /**
     * 获取跟进意向度
     *
     * @param userIds
     * @param callback
     */
    void loadFollowDegrees(List<String> userIds, FollowDegreeLoadCallback callback);

    /**
     * loadFollowDegrees takes a list of user id strings and returns the degrees as
     * CustomerEnumModel entries.
     */
    interface FollowDegreeLoadCallback {
        void onDataFinish(List<CustomerEnumModel> data);

        void onDataNotAvailable(String error);
    }


    /**
     * 更新跟进意向度
     *
     * @param id
     * @param callback
     */
    void updateFollowDegree(String id, String name, UpdateFollowDegreeLoadCallback callback);

    /**
     * Answers updateFollowDegree, which passes an id and a name and receives a
     * FollowDegreeSuccessModel.
     */
    interface UpdateFollowDegreeLoadCallback {
        void onDataFinish(FollowDegreeSuccessModel data);

        void onDataNotAvailable(String error);
    }


    /**
     * 数据字典获取枚举
     *
     * @param callback
     */
    void loadDictTypes(List<CustomerDictParaModel> paras, OnDictTypeDataCallback callback);

    /**
     * The LinkedHashMap keeps entries in insertion order, so iterating dictMap follows the order
     * in which the source added them.
     */
    interface OnDictTypeDataCallback {
        void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictMap);

        void onDataNotAvailable(String error);
    }

    /**
     * 动态表单获取
     *
     * @param callback
     */
    void requestRawCustomerData(String params, List<String> bizTypes, BaseRequester.RequestCallback callback);


    /**
     * 正式，潜客，猎寻客户
     * 新增跟进记录
     *
     * @param followType     跟进记录类型：电话、上门拜访、微信等
     * @param followContent  跟进内容备注
     * @param nextFollowDays 预期x天后再次跟进
     * @param libraryIds     推荐合适的前景库
     * @param callback
     */
    void addFollowRecord(long customerId, String followType, int nextFollowDays, String followContent, String libraryIds, SuccessLoadCallback callback);

    /**
     * 保存跟进记录
     *
     * @param followType     跟进记录类型：电话、上门拜访、微信等
     * @param followContent  跟进内容备注
     * @param nextFollowDays 预期x天后再次跟进
     * @param libraryIds     推荐合适的前景库
     * @param callback
     */
    void addCustomerRecord(long customerId, String followType, int nextFollowDays, String followContent, String libraryIds, SuccessLoadCallback callback);

    /**
     * 市场动态
     */
    void loadMarketInformationAlternate(long customerId, CustomerMarketInformation callback);


    /**
     * 更新跟进记录
     */
    void updateCustomerRecord(long customerId, String followType, int nextFollowDays, String followContent, String libraryIds, SuccessLoadCallback callback);


    /**
     * 待更新-更新状态
     *
     * @param customerId
     * @param successLoadCallback
     */
    void deleteCustomerAlternate(long customerId, SuccessLoadCallback successLoadCallback);

    /**
     * 获取客户详情标签信息
     *
     * @param customerId
     * @param callback
     */
    void loadEditTagsAlternate(long customerId, CustomerDetailEditTagsDataLoadCallback callback);

    /**
     * 更新标签
     *
     * @param customerId
     * @param addIds
     * @param removeIds
     * @param callback
     */
    void removeCustomerTags(long customerId, List<Long> addIds, List<Long> removeIds, SuccessLoadCallback callback);

    /**
     * 获取所有标签
     *
     * @param callback
     */
    void loadQueryTagsAlternate(QueryTagsModelLoadCallback callback);

    /**
     * 获取跟进记录列表
     *
     * @param customerId
     * @param callback
     */
    void loadFollowRecordsAlternate(long customerId, int indexPage, FollowRecordLoadCallback callback);

    /**
     * 获取aire推荐
     *
     * @param customerId
     * @param callback
     */
    void loadAireCommendAlternate(long customerId, AireCommendLoadCallback callback);

}
