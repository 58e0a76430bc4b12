/*
 * Saves and signs in a user, feeds one message through the conversation singleton, then clears its
 * memory and reloads. The conversation read afterwards can therefore only have come from storage.
 * Before each test, the package is given a version name for the code that reads it.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A received message puts its conversation in the signed-in user's table; a reload brings it back. */
@RunWith(RobolectricTestRunner.class)
public class ConversationLogicTest {

    @Before
    public void installWithAVersion() {
        // An installed package carries a version name; the manifest here names none.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sets the version name on Robolectric's mutable package info for this package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
    }

    @Test
    public void messageMakesAConversationThatReloadsFromTheTable() {
        User user = new User("talker@example.test", "");
        user.isLogin = User.LOGIN;
        AccountUtil.getAccountInstance().saveUser(user);
        AccountUtil.getAccountInstance().setCurrentUser(user);

        Message message = new Message();
        message.setConversationId("visitor-42");
        message.setContent("hello there");
        message.setTimestamp(1700000000000L);
        // One message for visitor-42; the reload below must bring back its text and an unread
        // count of exactly one.
        ConversationLogic.getInstance().updateConversation(message, true);

        // Emptying the in-memory list before loading is what makes the lookup below prove that the
        // table holds the conversation.
        ConversationLogic.getInstance().clear();
        ConversationLogic.getInstance().loadConversations();

        Conversation loaded = ConversationLogic.getInstance().getConversation("visitor-42");
        assertEquals("hello there", loaded.lastContent);
        assertEquals(1, loaded.unread);
    }
}
