package com.baidu.newbridge.requests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The request of every common-words list: it names whose words it asks for. */
@RunWith(RobolectricTestRunner.class)
public class GetCommLanguageAllRequestTest {

    @Test
    public void theSubAccountIdIsSent() {
        assertEquals("20002", new GetCommLanguageAllRequest("20002").createSendData().getPostParam().get("reqParam.subUserId"));
    }
}
