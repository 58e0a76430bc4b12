/*
 * Declares asynchronous operations that fetch keyword-matched tag suggestions and save a
 * customer's tag list, with separate official and potential variants. Each operation reports back
 * through one of two callbacks: one delivers a string list, the other a single string.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.util.List;

public interface CustomerTagsSource {
    interface CustomerAssociateLoadCallback {
        void onDataFinish(List<String> data);

        void onDataNotAvailable(String msg);
    }

    interface SuccessLoadCallback {
        void onDataFinish(String data);

        void onDataNotAvailable(String msg);
    }

    void getAssociateDataOfficial(String keyWord, CustomerAssociateLoadCallback callback);

    void getAssociateDataPotential(String keyWord, CustomerAssociateLoadCallback callback);

    void saveUserTagsOfficial(long custId, List<String> data, SuccessLoadCallback callback);

    void saveUserTagsPotential(long custId, List<String> data, SuccessLoadCallback callback);
}
