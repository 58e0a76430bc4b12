/*
 * Round-trips every generated nano message type. Each test fills plain fields by assignment and
 * optional ones through their setters, serializes with MessageNano.toByteArray, parses the bytes
 * with the type's own parseFrom and asserts on the copy. The has-checks on fields that were never
 * set show that presence comes from the setters and survives decoding, while repeated fields keep
 * their length and order. The shared user and bytes helpers give every embedded user the same id,
 * authtype and eid pattern.
 */
package com.baidu.protol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.grp.nano.OuterClassGrp;
import com.baidu.protol.ir.nano.Ir;
import com.baidu.protol.login_protocol.nano.Login;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.baidu.protol.sess.nano.SessBody;
import com.baidu.protol.timer.nano.TimerBody;
import com.baidu.protol.webmsg.nano.Webmsg;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

/**
 * Encodes one message of each protocol file and decodes it back through the generated code.
 */
public class ProtocolMessagesTest {

    /**
     * Uses the platform default charset; every string passed here is ASCII, so the bytes and the
     * assertions comparing them do not change with that charset.
     */
    private static byte[] bytes(String text) {
        return text.getBytes();
    }

    /**
     * Builds the user embedded in most messages; the optional eid goes through its setter, whose
     * return value is the same user, so every user built here reports eid 7 after a round trip.
     */
    private static CgTypes.User user(String id, int authtype) {
        CgTypes.User user = new CgTypes.User();
        user.id = bytes(id);
        user.authtype = authtype;
        return user.setEid(7);
    }

    @Test
    public void csrRoundTrip() throws Exception {
        CgTypes.Csr csr = new CgTypes.Csr();
        csr.user = user("csr-1", 2);
        csr.nickname = bytes("agent");
        csr.siteid = 42;
        csr.runtime = new CgTypes.Csr.Runtime();
        csr.runtime.sessions = new byte[][]{bytes("s1"), bytes("s2")};
        csr.runtime.curcount = 3;
        CgTypes.Csr.Loginnode node = new CgTypes.Csr.Loginnode();
        node.loginid = 99L;
        node.setCluster(5);
        // The second login node is left at its defaults but still takes a slot in the repeated
        // field, so the decoded array must keep length 2 while that node reports no cluster.
        csr.logininfo = new CgTypes.Csr.Loginnode[]{node, new CgTypes.Csr.Loginnode()};

        // parseFrom builds a new message from the bytes, so every assertion below reads the
        // decoded copy, not the object filled in above.
        CgTypes.Csr back = CgTypes.Csr.parseFrom(MessageNano.toByteArray(csr));

        assertArrayEquals(bytes("csr-1"), back.user.id);
        assertEquals(7, back.user.getEid());
        assertArrayEquals(bytes("agent"), back.nickname);
        assertEquals(42, back.siteid);
        assertEquals(2, back.runtime.sessions.length);
        assertArrayEquals(bytes("s2"), back.runtime.sessions[1]);
        assertEquals(3, back.runtime.curcount);
        assertEquals(2, back.logininfo.length);
        assertEquals(99L, back.logininfo[0].loginid);
        // Cluster was set only on the first node, so only that node's has-flag and value come
        // back.
        assertEquals(5, back.logininfo[0].getCluster());
        assertFalse(back.logininfo[1].hasCluster());
    }

    @Test
    public void groupRoundTrip() throws Exception {
        OuterClassGrp.Grp grp = new OuterClassGrp.Grp();
        grp.id = "group-1";
        grp.creator = user("creator", 1);
        // createTime is optional and set through its setter; lastTalkTime is left alone, which the
        // hasLastTalkTime check below relies on.
        grp.setCreateTime(1234567890123L);
        OuterClassGrp.Grp.Party party = new OuterClassGrp.Grp.Party();
        party.type = 1;
        // The right is an enum constant stored through a setter, so both its value and its
        // presence travel with the party inside the repeated cParties field.
        party.setRight(OuterClassGrp.Grp.Right.RECV);
        OuterClassGrp.Grp.LoginNode login = new OuterClassGrp.Grp.LoginNode();
        login.loginid = 11L;
        login.serviceid = 12L;
        party.lnodes = new OuterClassGrp.Grp.LoginNode[]{login};
        grp.cParties = new OuterClassGrp.Grp.Party[]{party};

        OuterClassGrp.Grp back = OuterClassGrp.Grp.parseFrom(MessageNano.toByteArray(grp));

        assertEquals("group-1", back.id);
        assertArrayEquals(bytes("creator"), back.creator.id);
        assertEquals(1234567890123L, back.getCreateTime());
        assertFalse(back.hasLastTalkTime());
        assertEquals(1, back.cParties.length);
        assertEquals(OuterClassGrp.Grp.Right.RECV, back.cParties[0].getRight());
        assertEquals(12L, back.cParties[0].lnodes[0].serviceid);
    }

    @Test
    public void instantReplyRoundTrip() throws Exception {
        Ir.MsgBody msg = new Ir.MsgBody();
        msg.id = 77L;
        msg.type = 2;
        msg.content = bytes("hello");
        msg.timestamp = 1600000000000L;
        Ir.MsgBody.Receiver receiver = new Ir.MsgBody.Receiver();
        receiver.siteid = 8L;
        receiver.userid = bytes("u-8");
        Ir.MsgBody.Device device = new Ir.MsgBody.Device();
        // mid sits two repeated levels down, inside a device inside a receiver, and is read back
        // through its getter.
        device.setMid(bytes("mid"));
        receiver.devices = new Ir.MsgBody.Device[]{device};
        msg.receivers = new Ir.MsgBody.Receiver[]{receiver};

        Ir.MsgBody back = Ir.MsgBody.parseFrom(MessageNano.toByteArray(msg));

        assertEquals(77L, back.id);
        assertEquals(2, back.type);
        assertArrayEquals(bytes("hello"), back.content);
        assertEquals(1600000000000L, back.timestamp);
        assertEquals(8L, back.receivers[0].siteid);
        assertArrayEquals(bytes("mid"), back.receivers[0].devices[0].getMid());
    }

    @Test
    public void loginRoundTrip() throws Exception {
        Login.login login = new Login.login();
        login.user = user("agent-1", 1);
        login.eid = 3;
        login.device = 1;
        login.setUsername(bytes("agent"));
        login.mac = new byte[][]{bytes("02:00:00:00:00:00")};
        login.ip = new byte[][]{bytes("127.0.0.1"), bytes("::1")};
        // publicip is set to zero bytes, and the hasPublicip check below still expects the field
        // to count as present, because presence comes from calling the setter and not from the
        // value.
        login.setPublicip(bytes(""));
        login.pushinfo = new Login.push_info();
        login.pushinfo.type = 3;
        login.pushinfo.setChannelId(bytes("channel"));

        Login.login back = Login.login.parseFrom(MessageNano.toByteArray(login));

        assertArrayEquals(bytes("agent-1"), back.user.id);
        assertEquals(3, back.eid);
        assertArrayEquals(bytes("agent"), back.getUsername());
        // passwd and the push info's user id are never set, so their has-checks must stay false.
        assertFalse(back.hasPasswd());
        assertEquals(2, back.ip.length);
        assertArrayEquals(bytes("::1"), back.ip[1]);
        assertTrue(back.hasPublicip());
        assertEquals(3, back.pushinfo.type);
        assertArrayEquals(bytes("channel"), back.pushinfo.getChannelId());
        assertFalse(back.pushinfo.hasUserId());
    }

    @Test
    public void offlineListAckRoundTrip() throws Exception {
        Offline.get_offline_list_ack ack = new Offline.get_offline_list_ack();
        ack.result = 0;
        ack.more = 1;
        ack.sender = user("visitor", 3);
        SessBody.MsgBody first = new SessBody.MsgBody();
        first.from = user("visitor", 3);
        first.eid = 5;
        first.setSessionid(bytes("sess-1"));
        SessBody.MsgBody second = new SessBody.MsgBody();
        second.siteid = 6L;
        // The second body sets only siteid, so decoding has to keep the two list entries apart and
        // in order, with the first one's eid and session id unaffected.
        ack.msgs = new SessBody.MsgBody[]{first, second};

        Offline.get_offline_list_ack back = Offline.get_offline_list_ack.parseFrom(MessageNano.toByteArray(ack));

        assertEquals(1, back.more);
        assertArrayEquals(bytes("visitor"), back.sender.id);
        assertEquals(2, back.msgs.length);
        assertEquals(5, back.msgs[0].eid);
        assertArrayEquals(bytes("sess-1"), back.msgs[0].getSessionid());
        assertEquals(6L, back.msgs[1].siteid);
    }

    @Test
    public void sessionRoundTrip() throws Exception {
        SessBody.Session session = new SessBody.Session();
        session.id = "session-1";
        session.visitor = user("visitor", 3);
        session.setCreateTime(1000L);
        // finished and recordKey are optional and go through setters; queueTime is never set and
        // must stay absent after decoding.
        session.setFinished(true);
        session.setRecordKey("record");
        SessBody.Session.Party party = new SessBody.Session.Party();
        party.user = user("csr", 2);
        party.setStat(1);
        session.cParties = new SessBody.Session.Party[]{party};

        SessBody.Session back = SessBody.Session.parseFrom(MessageNano.toByteArray(session));

        assertEquals("session-1", back.id);
        assertArrayEquals(bytes("visitor"), back.visitor.id);
        assertEquals(1000L, back.getCreateTime());
        assertTrue(back.getFinished());
        assertEquals("record", back.getRecordKey());
        assertFalse(back.hasQueueTime());
        assertArrayEquals(bytes("csr"), back.cParties[0].user.id);
        assertEquals(1, back.cParties[0].getStat());
    }

    @Test
    public void timerRoundTrip() throws Exception {
        TimerBody.MsgBody body = new TimerBody.MsgBody();
        TimerBody.MsgBody.Info first = new TimerBody.MsgBody.Info();
        first.id = bytes("t1");
        first.setStatus(4);
        first.user = user("u1", 1);
        TimerBody.MsgBody.Info second = new TimerBody.MsgBody.Info();
        second.id = bytes("t2");
        // The second info gets an id but no status, so the list mixes an entry that has the
        // optional field with one that lacks it.
        body.infos = new TimerBody.MsgBody.Info[]{first, second};

        TimerBody.MsgBody back = TimerBody.MsgBody.parseFrom(MessageNano.toByteArray(body));

        assertEquals(2, back.infos.length);
        assertEquals(4, back.infos[0].getStatus());
        assertArrayEquals(bytes("u1"), back.infos[0].user.id);
        assertArrayEquals(bytes("t2"), back.infos[1].id);
        assertFalse(back.infos[1].hasStatus());
    }

    @Test
    public void webMessageRoundTrip() throws Exception {
        Webmsg.MsgBody msg = new Webmsg.MsgBody();
        msg.msg = bytes("web");
        msg.authtype = 2;
        // tabs is a repeated bytes field; the test checks its length and that the second entry
        // keeps its position.
        msg.tabs = new byte[][]{bytes("a"), bytes("b")};
        msg.user = user("web-user", 2);
        // siteid goes through the setter while eid is left unset, which hasEid checks after
        // decoding.
        msg.setSiteid(9);

        Webmsg.MsgBody back = Webmsg.MsgBody.parseFrom(MessageNano.toByteArray(msg));

        assertArrayEquals(bytes("web"), back.msg);
        assertEquals(2, back.authtype);
        assertEquals(2, back.tabs.length);
        assertArrayEquals(bytes("b"), back.tabs[1]);
        assertEquals(9, back.getSiteid());
        assertFalse(back.hasEid());
    }
}
