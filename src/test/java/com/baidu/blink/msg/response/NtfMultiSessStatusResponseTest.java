/*
 * Encodes a session status notification with one changed member through the nano protobuf classes.
 * It parses the bytes with NtfMultiSessStatusResponse and checks that the member's id and auth
 * type come through on the first parsed change node.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.login_protocol.nano.Login;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The server's session status notification as the IM library reads it. */
@RunWith(RobolectricTestRunner.class)
public class NtfMultiSessStatusResponseTest {

    @Test
    public void eachChangedMemberKeepsItsAuthType() throws Exception {
        CgTypes.User user = new CgTypes.User();
        user.id = "csr-1".getBytes();
        // A nonzero auth type lets the assertion tell a value that was read from the proto default
        // of zero.
        user.authtype = 2;
        SessBody.MsgBody.ChangeSessionNode node = new SessBody.MsgBody.ChangeSessionNode();
        node.user = user;
        node.type = 2;
        Login.notify_sess_stat stat = new Login.notify_sess_stat();
        stat.sessionid = "sess-1".getBytes();
        stat.csrs = new SessBody.MsgBody.ChangeSessionNode[]{node};

        NtfMultiSessStatusResponse response = new NtfMultiSessStatusResponse();
        // The response is given the wire bytes, as they would come off the connection, not the
        // message object.
        response.parseData(MessageNano.toByteArray(stat));

        BlkChangeSessionNode read = response.getState().getChangeNodes().get(0);
        // The id bytes come back as the account's user name text.
        assertEquals("csr-1", read.getBlkAccount().getUserName());
        assertEquals(2, read.getBlkAccount().getAuthType());
    }
}
