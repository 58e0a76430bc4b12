/*
 * Declares the operations of the customer detail screen. These load follow-up records,
 * recommendations, tags, market information and base info, change a potential customer's status,
 * save or delete tag links, load dictionary types and submit a list of follow ids. Each method
 * returns void and reports through a callback. Most callbacks pair a typed success method with
 * onDataNotAvailable(String). Several loaders come as a plain and an Alternate variant that take
 * different ids but share the same callback type, so one result handler can serve both. Beyond the
 * callbacks its methods take, it declares further callback shapes that other code can implement.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailTabModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowCategoryModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;

import java.util.LinkedHashMap;
import java.util.List;

public interface CustomerDetailSource {

    /**
     * The int argument here is named type, while loadFollowRecordsAlternate takes a pageNum in
     * that position. Both deliver a list of follow-up record models through the same callback.
     */
    void loadFollowRecords(long customerId, int type, FollowRecordLoadCallback callback);

    void loadAireCommend(long id, AireCommendLoadCallback callback);

    /**
     * The edit-tag loaders report a list of TagModel objects. The query-tag loaders take no id and
     * report tags grouped by tag type.
     */
    void loadEditTags(long receiveId, CustomerDetailEditTagsDataLoadCallback callback);

    void loadMarketInformation(long customerId, CustomerMarketInformation informationCallback);

    void loadOfficialBaseInfo(long id, OfficialBaseInfoLoadCallback callback);

    /**
     * Base info for the two customer kinds comes back as different models,
     * OfficialReceiveDetailModel and PotentialReceiveDetailModel. They arrive through separate
     * callbacks whose success methods have different names.
     */
    void loadPotentialBaseInfo(long id, PotentialBaseInfoLoadCallback callback);

    /**
     * Unlike most calls here, its callback reports failure through onFailed and success through a
     * no-argument onSuccess. Only the outcome comes back.
     */
    void changePotCustStatusInvalid(long potCustId, String status, ChangePotCustStatusInvalidCallback callback);

    /**
     * saveRelatedIds marks a potential customer's tags and deleteRelatedIds a customer's. Both
     * take the tag ids to add, then the tag ids to remove.
     */
    void saveRelatedIds(long custId, List<Long> tagList, List<Long> ids, SuccessLoadCallback callback);

    void loadQueryTags(QueryTagsModelLoadCallback callback);

    /**
     * Results arrive in a LinkedHashMap, which keeps keys in insertion order. A caller can
     * therefore iterate the dictionary entries in the order the implementation added them.
     */
    void loadDictTypes(List<CustomerDictParaModel> payload, OnDictTypeDataCallback callback);

    /**
     * Same as loadFollowRecords, for a customer instead of a potential customer.
     */
    void loadFollowRecordsAlternate(long id, int pageNum, FollowRecordLoadCallback callback);

    void loadAireCommendAlternate(long customerId, AireCommendLoadCallback callback);

    void loadEditTagsAlternate(long id, CustomerDetailEditTagsDataLoadCallback callback);

    void loadMarketInformationAlternate(long customerId, CustomerMarketInformation informationCallback);

    /**
     * Its list parameters are named in the reverse order of saveRelatedIds: ids first, then
     * tagList.
     */
    void deleteRelatedIds(long id, List<Long> ids, List<Long> tagList, SuccessLoadCallback callback);

    void loadQueryTagsAlternate(QueryTagsModelLoadCallback callback);

    /**
     * Unlike the other methods, this one reports through the gateway library's
     * BaseRequester.RequestCallback instead of a callback nested here. It also takes the id as a
     * String rather than a long.
     */
    void submitStringList(String id, List<String> followIds, BaseRequester.RequestCallback callback);

    public interface ImgDownloadLoadCallback {
        void onDataFinish(Object data);

        void onDataNotAvailable(String msg);
    }

    public interface ImgUploadLoadCallback {
        void onDataFinish(String url);

        void onDataNotAvailable(String msg);
    }

    public interface CloseDealDataLoadCallback {
        void onDataFinish(List<CustomerDetailCloseDealModel> list);

        void onDataNotAvailable(String msg);
    }

    public interface TabDataLoadCallback {
        void onDataFinish(List<CustomerDetailTabModel> list);

        void onDataNotAvailable(String msg);
    }

    public interface FollowListCategoryLoadCallback {
        void onDataFinish(List<FollowCategoryModel> list);

        void onDataNotAvailable(String msg);
    }


    public interface OfficialBaseInfoLoadCallback {
        void onBaseInfoLoaded(OfficialReceiveDetailModel model);

        void onDataNotAvailable(String msg);
    }

    public interface PotentialBaseInfoLoadCallback {
        void onDataLoaded(PotentialReceiveDetailModel model);

        void onDataNotAvailable(String msg);
    }

    public interface FormOnlyReadLoadCallback {
        void onDataFinish(CustomerDetailFormOnlyreadModel model);

        void onDataNotAvailable(String msg);
    }

    public interface FollowRecordLoadCallback {
        void onDataFinish(List<CustomerDetailFollowUpRecordModel> list);

        void onDataNotAvailable(String msg);
    }

    public interface UpdateFollowDegreeLoadCallback {
        void onFollowDegreeUpdated(FollowDegreeSuccessModel list);

        void onDataNotAvailable(String msg);
    }


    public interface FollowDegreeLoadCallback {
        void onDataFinish(List<CustomerEnumModel> list);

        void onDataNotAvailable(String msg);
    }

    public interface CustomerDetailEditTagsDataLoadCallback {
        void onDataFinish(List<TagModel> models);

        void onDataNotAvailable(String msg);
    }

    /**
     * Member interfaces are implicitly public and static, so leaving out public has no effect.
     */
    interface QueryTagsModelLoadCallback {
        void onDataFinish(List<CustomerAllTagModel.CustomerTagTypeModel> list);

        void onDataNotAvailable(String msg);
    }

    public interface ChangePotCustStatusInvalidCallback {
        void onFailed(String msg);

        void onSuccess();
    }

    public interface IgnoreOpportunityCallback {
        void onDataFinish(boolean success);

        void onDataNotAvailable(String msg);
    }

    public interface OpportunityLoadCallback {
        void onDataLoaded(CustomerDetailPotentialOpportunityModel model);

        void onDataNotAvailable(String msg);
    }

    /**
     * Here onDataFinish receives a message rather than an id. This is a separate type from the
     * identically shaped SuccessLoadCallback in the create/edit and main sources.
     */
    public interface SuccessLoadCallback {
        void onDataFinish(String msg);

        void onDataNotAvailable(String msg);
    }

    /**
     * Dictionary entries are keyed by String and kept in insertion order by the LinkedHashMap.
     */
    public interface OnDictTypeDataCallback {
        void onDataLoaded(LinkedHashMap<String, DictList.DictModel> map);

        void onDataNotAvailable(String msg);
    }

    public interface AireCommendLoadCallback {
        void onAireCommendLoaded(CustomerDetailAireCommendModel list);

        void onDataNotAvailable(String msg);
    }

    public interface CustomerMarketInformation {

        void onDataFinish(List<MarketInformation> list);

        void onDataNotAvailable(String msg);
    }

    /**
     * Has only a success method, so no failure can be reported through it.
     */
    public interface DictSelectedCallback {
        void onSuccess(String msg);
    }
}
