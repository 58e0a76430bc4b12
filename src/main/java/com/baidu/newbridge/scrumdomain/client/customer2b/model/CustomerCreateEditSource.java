/*
 * Declares the data operations behind the customer create and edit screens: loading existing
 * official or potential details, areas, industries, a form definition and enum values, checking
 * for duplicates, and the four write calls. Every method returns void and hands back its result
 * only through a callback nested here. Most callbacks pair a success method with
 * onDataNotAvailable(String), which carries an error message. The area and industry callbacks have
 * only a success method.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;

import java.util.List;
import java.util.Map;

public interface CustomerCreateEditSource {


    /**
     * Official details are looked up by a receive id and potential details by a potential-customer
     * id. Each reports either its own detail model or an error message through its own callback
     * type.
     */
    void loadOfficialData(long receiveId, EditOfficialDataLoadCallback callback);

    void loadPotentialDetail(long potCustId, EditPotentialDataLoadCallback callback);

    /**
     * Areas arrive as TwoLevelModel and industries as TwoLevelStringModel. Neither callback
     * declares a failure method, so an implementation has no declared way to report a failed
     * lookup.
     */
    void loadAreaData(AreaDataLoadCallback callback);

    void loadIndustryData(IndustryDataLoadCallback callback);

    /**
     * The company-name check answers only yes or no. checkSimpleRepeat instead returns a
     * CustomerSimpleContactResultModel for the given unique id.
     */
    void checkOfficialRepeat(String companyName, CheckOfficialRepeatLoadCallback callback);

    void checkSimpleRepeat(String uniqueId, CheckSimpleRepeatLoadCallback callback);

    void loadFormJson(String agentId, String userId, FormJsonModelCallBack callBack);

    void loadEnumData(List<String> keys, CreateEditEnumDataLoadCallback callback);

    /**
     * All four write calls take an untyped key-value map and report the resulting id as a String.
     * The interface fixes no keys, so the expected map contents are set by the implementation.
     */
    void addCustomer(Map<String, Object> params, SuccessLoadCallback callback);

    void saveCustomer(Map<String, Object> params, SuccessLoadCallback callback);

    void modifyCustomer(Map<String, Object> params, SuccessLoadCallback callback);

    void updateCustomer(Map<String, Object> params, SuccessLoadCallback callback);

    public interface FormJsonModelCallBack {
        void onFormJsonLoaded(FormJsonModel formJsonModel);

        void onDataNotAvailable(String msg);
    }

    public interface CreateEditEnumDataLoadCallback {
        void onDataFinish(List<CustomerEnumModel> list);

        void onDataNotAvailable(String msg);
    }

    public interface EditPotentialDataLoadCallback {
        void onDetailLoaded(PotentialDetailModel model);

        void onDataNotAvailable(String msg);
    }

    public interface EditOfficialDataLoadCallback {
        void onDetailLoaded(OfficialDetailModel model);

        void onDataNotAvailable(String msg);
    }

    /**
     * This type is distinct from the SuccessLoadCallback types nested in CustomerDetailSource and
     * CustomerMainSource. They share a shape, but one cannot be passed where another is expected.
     */
    public interface SuccessLoadCallback {
        void onDataFinish(String id);

        void onDataNotAvailable(String msg);
    }

    public interface CheckSimpleRepeatLoadCallback {
        void onCheckFinish(CustomerSimpleContactResultModel model);

        void onDataNotAvailable(String msg);
    }

    public interface CheckOfficialRepeatLoadCallback {
        void onDataFinish(boolean isRepeat);

        void onDataNotAvailable(String msg);
    }

    public interface CheckRepeatLoadCallback {
        void onDataFinish(List<CustomerContactResultModel> resultModels);

        void onDataNotAvailable(String msg);
    }

    /**
     * Members of an interface are implicitly public and static, so the missing public modifier
     * changes nothing.
     */
    interface IndustryDataLoadCallback {
        void onDataFinish(List<TwoLevelStringModel> list);
    }

    public interface AreaDataLoadCallback {
        void onDataFinish(List<TwoLevelModel> list);
    }
}
