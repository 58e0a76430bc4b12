/*
 * Logs in, binds a session to a visitor and adds two agents to that session. It then checks that
 * isTypeZero holds for the visitor and that the visitor's members include both added ids.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.TestLogin;
import com.baidu.newbridge.entity.CsrEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Agents joining a visitor's session make one multi-agent chat that keeps every member. */
@RunWith(RobolectricTestRunner.class)
public class MultiChatLogicTest {

    @Test
    public void secondAgentJoiningKeepsTheFirst() {
        TestLogin.agreeAndLogIn();
        MultiChatLogic logic = MultiChatLogic.getInstance();
        logic.bindSessionConversation("session-7", "visitor-7");

        logic.addMember("1001:3003", "session-7");
        logic.addMember("1001:4004", "session-7");

        assertTrue(logic.isTypeZero("visitor-7"));
        List<String> ids = new ArrayList<>();
        for (CsrEntity member : logic.getMembers("visitor-7")) {
            ids.add(member.id);
        }
        // Three members for two added agents, so one member is neither added id.
        assertEquals(3, ids.size());
        assertTrue(ids.contains("1001:3003") && ids.contains("1001:4004"));
    }
}
