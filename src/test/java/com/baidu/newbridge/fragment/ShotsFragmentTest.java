package com.baidu.newbridge.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.entity.SiteEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** A statistics page, against the legacy web server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShotsFragmentTest extends StandInsLogin {

    /** The system makes the page anew from its saved state (as after the process was ended): it still asks for its site and period. */
    @Test
    public void aPageMadeAnewFromItsSavedStateShowsItsSitesFigures() {
        SiteEntity site = new SiteEntity();
        site.siteId = 50001;
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        first.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShotsFragment(1, site), "shots").commitNow();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);

        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        ShotsFragment page = (ShotsFragment) again.getSupportFragmentManager().findFragmentByTag("shots");
        page.setUserVisibleHint(true);
        TextView pv = page.getView().findViewById(R.id.tv_pv_count);
        ScreenTestUtil.idleUntil(() -> pv.getText().length() > 0);
        assertEquals("460", pv.getText().toString());
    }
}
