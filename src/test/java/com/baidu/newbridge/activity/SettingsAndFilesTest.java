/*
 * Drives settings and file screens for a logged-in user and checks both what the screens show and
 * the records kept in standIns.data. Each test starts its screen, acts on it as a user would,
 * idles until the expected change shows, and then asserts it. The invitation and sound tests start
 * the screen again afterwards, so the saved value has to come back through the server side rather
 * than from the views already on screen.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.view.InvitationGuideActivity;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Invitation styles, the push switch, feedback and file transfers against the legacy web server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndFilesTest extends LegacyWebScreenTest {
    @Test
    public void invitationStyleLoadedAndSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationGuideActivity.class);
        ScreenTestUtil.start(intent);
        Activity settings = ScreenTestUtil.start(intent);
        SeekBar stayTime = settings.findViewById(R.id.pc_stay_time_seek_bar);
        SeekBar mobileStayTime = settings.findViewById(R.id.move_stay_time_seek_bar);
        // The loaded style puts the PC stay time at 10 and the mobile one at 8; the wait ends only
        // once both bars have moved to those values.
        ScreenTestUtil.idleUntil(() -> stayTime.getProgress() == 10 && mobileStayTime.getProgress() == 8);
        assertEquals(10, stayTime.getProgress());
        assertEquals(8, mobileStayTime.getProgress());

        stayTime.setProgress(25);
        ((BGATitleBar) settings.findViewById(R.id.title_bar)).getRightCtv().performClick();
        // Two toasts are awaited before the check, which only needs the saved message to be among
        // the toasts shown.
        ScreenTestUtil.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("PC端默认样式保存成功"));

        // A fresh screen reads the style again, so 25 here shows the save reached the server side,
        // not just the bar that was moved.
        Activity again = ScreenTestUtil.start(intent);
        SeekBar saved = again.findViewById(R.id.pc_stay_time_seek_bar);
        ScreenTestUtil.idleUntil(() -> saved.getProgress() == 25);
        assertEquals(25, saved.getProgress());
    }

    @Test
    public void statisticsShowTodaysCountsOfTheFirstSite() {
        MainTabActivity main = (MainTabActivity) ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // refresh_root is looked up on the whole activity after switchTab(-1), and the wait covers
        // the time before that view is in place.
        main.switchTab(-1);
        ScreenTestUtil.idleUntil(() -> main.findViewById(R.id.refresh_root) != null);
        // Pulled down to refresh, as the user does before the IM login has connected.
        ((com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase<?>) main.findViewById(R.id.refresh_root)).setRefreshing(false);
        // The counts as first shown (a later reload, e.g. once the IM login connects, empties them for a moment).
        String[] shown = new String[2];
        // A lambda can only capture effectively final locals, so the two texts read inside the
        // condition are kept in an array and asserted after the wait.
        ScreenTestUtil.idleUntil(() -> {
            shown[0] = text(main, R.id.tv_pv_count);
            shown[1] = text(main, R.id.tv_book_count);
            return shown[0] != null && !shown[0].isEmpty();
        });
        assertEquals("530", shown[0]);
        assertEquals("2", shown[1]);
    }

    private static String text(Activity activity, int id) {
        android.widget.TextView view = activity.findViewById(id);
        // Returns null while the view is not in the activity yet; the wait above treats that like
        // an empty count.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void soundSwitchedOffIsReadBackAtTheNextSync() {
        String account = "yunfan:zhangsan";
        // The push service's bind, which the splash screen starts, stores the channel the switch is kept for.
        com.baidu.newbridge.utils.PreferencesUtil.putString("baidu-channelId", "3519062416743118");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundModifyActivityNew.class).putExtra("MODIFY_TYPE", 1000);
        Activity sound = ScreenTestUtil.start(intent);
        SwitchButton soundSwitch = sound.findViewById(R.id.sound_switch);
        // The switch starts on. One click turns it off, and the wait ends once the server data has
        // a clientSettings entry with contentSound set to none.
        assertTrue(soundSwitch.isChecked());
        soundSwitch.performClick();
        ScreenTestUtil.idleUntil(() -> standIns.data.find("clientSettings", "contentSound", "none") != null);

        // Another device of the same account still has the sound on until the settings are read back.
        CommunSettingLogic.getInstance().setSoundOpen(account, true);
        com.baidu.newbridge.logic.LoginLogic.getInstance().syncUserSettings();
        // The sync must replace the locally set true with the server's off, so the wait is for
        // isSoundOpen to turn false for this account.
        ScreenTestUtil.idleUntil(() -> !CommunSettingLogic.getInstance().isSoundOpen(account));
        assertFalse(((SwitchButton) ScreenTestUtil.start(intent).findViewById(R.id.sound_switch)).isChecked());
    }

    @Test
    public void feedbackSent() {
        // The extra under key 1 with the value feedback is what this test passes to get the screen
        // with the feedback text box.
        Activity feedback = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), AboutOrFeedBackActivity.class).putExtra("1", "feedback"));
        ((EditText) feedback.findViewById(R.id.feedback_reason_editText)).setText("希望留言列表能按站点筛选。");
        feedback.findViewById(R.id.submit_layout).performClick();
        // The screen finishing marks the end of the submission; only then is the latest toast
        // compared with feedback_success.
        ScreenTestUtil.idleUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileOfAMessageDownloaded() throws Exception {
        Message message = new Message();
        message.setBcsName("bcs-contract-0001");
        message.setFileName("合同草案.txt");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "files/合同草案.txt");
        message.setFilePath(file.getPath());
        message.setTotalSize(46);
        message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_UNSTART);
        Activity preview = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class).putExtra("TRANS_MESSAGE", message));
        File storage = preview.getExternalFilesDir(null) != null ? preview.getExternalFilesDir(null) : preview.getFilesDir();
        // Stats are registered for the external files directory when one exists and for the
        // internal one otherwise, so a StatFs query there reports 50000 free and available blocks
        // out of 100000.
        org.robolectric.shadows.ShadowStatFs.registerStats(storage, 100000, 50000, 50000);
        preview.findViewById(R.id.file_action_layout).performClick();
        // The action click opens a dialog, and the test presses its positive button to go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        android.widget.TextView status = preview.findViewById(R.id.file_status);
        ScreenTestUtil.idleUntil(() -> status.getText().toString().startsWith(preview.getString(R.string.file_status_open)));
        assertTrue(status.getText().toString().startsWith(preview.getString(R.string.file_status_open)));
        // The downloaded bytes are read back from the path set on the message and decoded as
        // UTF-8, so the whole content is compared, trailing newline included.
        assertEquals("合同草案：云帆教育 一期课程合同\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
