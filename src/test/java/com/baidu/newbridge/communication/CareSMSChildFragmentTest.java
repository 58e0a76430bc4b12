/*
 * Opens the care SMS choice fragment in FragmentShellActivity with two phone choices and the
 * second one as the current result. It then checks each row's selection icon by the drawable
 * resource it was made from.
 */
package com.baidu.newbridge.communication;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The care SMS choice page as the care SMS page opens it: its list marks the value already chosen. */
@RunWith(RobolectricTestRunner.class)
public class CareSMSChildFragmentTest {

    @Test
    public void chosenPhoneShowsTheSelectedMark() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FragmentShellActivity.class)
                .putExtra("target_fragment", BaseFragment.FragmentStytle.CARE_SMS_CHILD_PAGE)
                .putExtra("tip_type", TIPTYPE.MOBILE)
                .putStringArrayListExtra("string_array_choice", new ArrayList<>(Arrays.asList("13000000001", "13000000002")))
                .putExtra("result_str", "13000000002");
        ListView list = ScreenTestUtil.start(open).findViewById(R.id.listView);

        // Comparing the resource each background was made from checks the selection without
        // depending on pixel content.
        assertEquals(R.mipmap.icon_employ_off, shadowOf(list.getChildAt(0).findViewById(R.id.iv_select_sys_voice).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_jc_yxz, shadowOf(list.getChildAt(1).findViewById(R.id.iv_select_sys_voice).getBackground()).getCreatedFromResId());
    }
}
