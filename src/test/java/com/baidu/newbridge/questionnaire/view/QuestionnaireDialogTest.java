/*
 * Shows a one-question survey dialog with no gateway, so the first answer's submit fails and shows
 * the failure toast. A second tap on the same answer must leave one entry in resultItems, not two.
 */
package com.baidu.newbridge.questionnaire.view;

import android.app.Activity;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.questionnaire.model.QuestionnaireRequestModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The survey dialog with no gateway to reach, so that every submit fails. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireDialogTest {

    @Test
    public void answerGivenAgainAfterAFailedSubmitIsKeptOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionnaireRequestModel survey = new Gson().fromJson("{\"popInfo\":[{\"description\":\"新建日程好用吗？\","
                + "\"displayType\":0,\"positiveDesc\":\"好用\",\"negativeDesc\":\"不好用\"}]}", QuestionnaireRequestModel.class);
        QuestionnaireDialog dialog = new QuestionnaireDialog(activity, "schedule_create", survey.getPopInfo());
        dialog.show();
        dialog.findViewById(R.id.option_positive).performClick();
        // The failure arrives after performClick returns, so the test waits for the toast.
        ScreenTestUtil.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.option_positive).performClick();
        // Read right after the click, before the looper runs, so this checks what the tap itself
        // leaves behind.
        assertEquals(1, dialog.resultItems.size());
        // Lets the second submit run out before the test ends, so its work does not spill into
        // later tests.
        ScreenTestUtil.settle();
    }
}
