package com.baidu.newbridge.workbench.communicationmonitor.view;

import com.baidu.newbridge.TestLogin;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailModel;
import com.baidu.topsaler.customui.formmanager.manager.JsonConverter;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The call monitor detail, opened with the model the web page's jump action parses. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationMonitorDetailActivityTest {

    @Test
    public void detailShowsTheCallAndTheEmptyPlayerWithoutRecording() {
        TestLogin.agreeAndLogIn();
        CommunicationMonitorDetailModel model = (CommunicationMonitorDetailModel) JsonConverter.fromJson(
                "{\"pageId\":5,\"item\":{\"recId\":\"r9\",\"recStartDate\":\"2024-02-01 10:00\","
                        + "\"recEndDate\":\"2024-02-01 10:05\",\"userName\":\"小王\",\"userLoginName\":\"wang\","
                        + "\"custPhoneNumber\":\"13800000000\",\"custName\":\"李先生\"}}",
                new TypeToken<CommunicationMonitorDetailModel>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunicationMonitorDetailActivity.class)
                .putExtra("communicationMonitorDetailModel", model);
        CommunicationMonitorDetailActivity screen =
                Robolectric.buildActivity(CommunicationMonitorDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("2024-02-01 10:00 至 2024-02-01 10:05", text(screen.findViewById(R.id.date_text)));
        assertEquals("李先生", text(screen.findViewById(R.id.cust_name_text)));
        assertEquals("通话ID：r9", text(screen.findViewById(R.id.recording_id_text)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
