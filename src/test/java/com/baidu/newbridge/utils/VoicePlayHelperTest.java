/*
 * Plays a voice message whose cached file the media player cannot open, and records the status
 * sequence the helper reports to its VoiceBase. The file is saved into the image loader's disk
 * cache under the message's bcs name. The shadow media player is told to throw when it is given
 * that path, so the play attempt fails after the playing state has begun.
 */
package com.baidu.newbridge.utils;

import com.baidu.newbridge.TestLogin;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.view.baseview.VoiceBase;
import com.baidu.newbridge.view.imageloader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A voice message played from the disk cache, as the chat's voice rows start it. */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayHelperTest {

    @Test
    public void aCachedVoiceThatCannotBePlayedEndsItsPlayingState() throws Exception {
        TestLogin.agreeAndLogIn();
        ImageLoader.getInstance().getDiskCache().save("voice-bad", new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
        String path = ImageLoader.getInstance().getDiskCache().get("voice-bad").getAbsolutePath();
        // The exception is keyed by the cached file's absolute path, so it only fires if the
        // helper plays from that same disk cache entry.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("corrupt"));
        Message message = new Message();
        message.setBcsName("voice-bad");
        // Statuses are collected in call order, so the assertion checks their order as well as
        // their values.
        List<Integer> statuses = new ArrayList<>();
        VoicePlayHelper.getInstance().play(message, new VoiceBase() {
            @Override
            public List<Message> getMessageList() {
                return new ArrayList<>();
            }

            @Override
            public void onVoiceStatusChange(Message changed, int status) {
                statuses.add(status);
            }

            @Override
            public void notifyPrePlay() {
            }
        });
        // 0 and 1 start the playing state; 2 puts the row's icon back and 4 ends the playback.
        assertEquals(Arrays.asList(0, 1, 2, 4), statuses);
    }
}
