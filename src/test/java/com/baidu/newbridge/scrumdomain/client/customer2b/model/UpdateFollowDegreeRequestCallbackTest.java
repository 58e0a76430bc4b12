/*
 * Passes a gateway result with status 1 and a message to the callback's onSuccess and records
 * which of the two load-callback methods it calls. Status 1 must reach onDataNotAvailable with the
 * server's text.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UpdateFollowDegreeRequestCallbackTest {

    @Test
    public void refusedUpdateReportsTheServersMessage() {
        final StringBuilder seen = new StringBuilder();
        UpdateFollowDegreeRequestCallback callback = new UpdateFollowDegreeRequestCallback();
        // updateCallback is set as a field before onSuccess, so the result has somewhere to go.
        callback.updateCallback = new CustomerDetailSource.UpdateFollowDegreeLoadCallback() {
            @Override
            public void onFollowDegreeUpdated(FollowDegreeSuccessModel model) {
                seen.append("updated");
            }

            @Override
            public void onDataNotAvailable(String msg) {
                seen.append("failed:").append(msg);
            }
        };

        callback.onSuccess(new Gson().fromJson("{\"status\":1,\"msg\":\"无权修改\"}", UniApiResultGateway.class));

        // The exact match also proves that onFollowDegreeUpdated was not called, since it would
        // have added "updated" to the text.
        assertEquals("failed:无权修改", seen.toString());
    }
}
