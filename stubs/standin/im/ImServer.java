// Stand-in for the IM server (the com.baidu.blink protocol over TCP), on 127.0.0.1.
package standin.im;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.login_protocol.nano.Login;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.baidu.protol.sess.nano.SessBody;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.app.Data;

/**
 * The IM server: reads the client's register and BlkP packets with the app's own header and
 * protobuf classes and answers each request from the data file's state (accounts, imVisitors,
 * imMessages). One table maps a request's command to its handler. The far side acts through the
 * static calls ({@link #visitorComesOnline}, {@link #visitorSays}, {@link #visitorReads},
 * {@link #visitorLeaves}, {@link #agentTransfers}, {@link #loginElsewhere}), which change the state
 * and push to the connected agent.
 */
public class ImServer implements AutoCloseable {
    static final int REQUEST = 1, RESPONSE = 2, NOTIFY = 3, FORWARD = 4, ERROR = 6;
    static final int STAT_TALKING = 4, STAT_ENTER = 5, STAT_LEAVE = 7;
    private static final int VISITOR_AUTH = 4;
    private static volatile ImServer running;

    private final Data data;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private ServerSocket socket;
    private long lastSystime;

    interface Handler {
        void answer(Connection c, BLinkPacketHeader head, byte[] body) throws IOException;
    }

    /** One client's connection: the agent it logged in as, its status and its next sequence number. */
    static final class Connection {
        final Socket socket;
        final OutputStream out;
        JsonObject agent;
        int seq;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        String uid() {
            return Data.text(agent, "uid");
        }
    }

    public ImServer(Data data) {
        this.data = data;
        handlers.put(0x007, this::login);
        handlers.put(0x00D, (c, h, b) -> reply(c, h, RESPONSE, result(0)));
        handlers.put(0x009, this::changeStatus);
        handlers.put(0x033, this::listAndStatus);
        handlers.put(0x021, this::listAndStatus);
        handlers.put(0x01E, this::offlineCount);
        handlers.put(0x030, this::offlineBySid);
        handlers.put(0x032, this::offlineBySid);
        handlers.put(0x013, this::content);
        handlers.put(0x01F, this::content);
        handlers.put(0x034, this::read);
        handlers.put(0x028, this::transfer);
        handlers.put(0x02A, this::transfer);
        handlers.put(0x01A, this::takeOver);
        handlers.put(0x012, this::echo);
        handlers.put(0x02B, this::echo);
        handlers.put(0x01C, this::bye);
    }

    public ImServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        running = this;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Connection c = new Connection(socket.accept());
                    connections.add(c);
                    Thread reader = new Thread(() -> serve(c), "im-standin-connection");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "im-standin");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    @Override
    public void close() {
        running = null;
        try {
            socket.close();
            for (Connection c : connections) {
                c.socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    // The far side.

    /** A visitor comes to the site: the visitor list of its enterprise's agents is pushed again. */
    public static void visitorComesOnline(String bid) throws IOException {
        running.setVisitorStat(bid, STAT_ENTER);
    }

    /** A visitor leaves the site: the visitor list is pushed again without it. */
    public static void visitorLeaves(String bid) throws IOException {
        running.setVisitorStat(bid, STAT_LEAVE);
    }

    /** A visitor sends a text: kept for its agent (who gets it at once when logged in, else as an offline message). */
    public static void visitorSays(String bid, String text) throws IOException {
        ImServer im = running;
        JsonObject visitor = im.visitor(bid);
        synchronized (im.data) {
            if (Data.text(visitor, "agent").isEmpty()) {
                visitor.addProperty("agent", Data.text(im.data.table("accounts").get(0).getAsJsonObject(), "uid"));
            }
            if (Data.text(visitor, "sessionId").isEmpty()) {
                visitor.addProperty("sessionId", "s" + im.data.newId());
            }
        }
        im.setVisitorStat(bid, STAT_TALKING);
        JsonObject message = im.keep(Data.text(visitor, "sessionId"), bid, Data.text(visitor, "agent"), text);
        Connection c = im.connectionOf(Data.text(visitor, "agent"));
        if (c != null) {
            message.addProperty("delivered", true);
            im.push(c, FORWARD, 0x013, im.msgBody(message));
        }
    }

    /** The visitor reads what its agent sent: those messages are marked read and the agent told. */
    public static void visitorReads(String bid) throws IOException {
        ImServer im = running;
        JsonObject visitor = im.visitor(bid);
        JsonObject last = null;
        for (JsonObject message : im.data.select("imMessages", m -> Data.text(m, "to").equals(bid))) {
            message.addProperty("read", true);
            last = message;
        }
        Connection c = im.connectionOf(Data.text(visitor, "agent"));
        if (c != null && last != null) {
            im.push(c, FORWARD, 0x034, im.msgBody(last).setReadtype(1));
        }
    }

    /** Another agent (an account) transfers its visitor to the agent with uid {@code toUid}, who is asked to take it. */
    public static void agentTransfers(String fromAccount, String bid, String toUid) throws IOException {
        ImServer im = running;
        JsonObject from = im.data.find("accounts", "account", fromAccount);
        JsonObject visitor = im.visitor(bid);
        SessBody.MsgBody body = new SessBody.MsgBody();
        body.from = user(Data.text(from, "uid"), 4);
        body.to = user(toUid, 4);
        body.setTotype(0);
        body.setSessionid(bytes(Data.text(visitor, "sessionId")));
        body.setSinfo(bytes("{\"nickname\":\"" + Data.text(from, "nickname") + "\"}"));
        body.setAdata(bytes("{\"visitorId\":\"" + bid + "\",\"visitorName\":\"" + Data.text(visitor, "name") + "\"}"));
        body.setJoinType(1);
        body.setSystime(im.systime());
        body.siteid = Long.parseLong(Data.text(visitor, "siteId"));
        body.eid = Integer.parseInt(Data.text(visitor, "eid"));
        im.push(im.connectionOf(toUid), FORWARD, 0x02A, body);
    }

    /** The account logs in somewhere else: the connected client is kicked out. */
    public static void loginElsewhere(String account) throws IOException {
        ImServer im = running;
        JsonObject agent = im.data.find("accounts", "account", account);
        Connection c = im.connectionOf(Data.text(agent, "uid"));
        if (c != null) {
            im.kickOut(c);
        }
    }

    /** The texts agents sent to the visitor, oldest first (what the visitor's page shows). */
    public static List<String> sentTo(String bid) {
        List<String> texts = new ArrayList<>();
        for (JsonObject message : running.data.select("imMessages", m -> Data.text(m, "to").equals(bid))) {
            texts.add(Data.text(message, "text"));
        }
        return texts;
    }

    /** The agent's status: 0 free, 1 busy, 2 away, 3 offline. */
    public static int statusOf(String account) {
        return running.status(Data.text(running.data.find("accounts", "account", account), "uid"));
    }

    /** The agent's IM login ends (the web logout); its client closes the connection itself. */
    void logout(String uid) {
        Connection c = connectionOf(uid);
        if (c != null) {
            c.agent = null;
        }
    }

    // The connection.

    private void serve(Connection c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                byte[] head = new byte[40];
                in.readFully(head);
                if (head[0] == 'B' && head[1] == 'r') {
                    // Register: the session is never resumed, so the client always logs in (result 1).
                    byte[] registered = new BLinkRegitserPacketHeader().getBytes();
                    registered[4] = 1;
                    write(c, registered);
                    continue;
                }
                BLinkPacketHeader header = BLinkPacketHeader.createFromBytes(head);
                byte[] body = new byte[header.messageSize];
                in.readFully(body);
                int type = ((header.messageType[0] & 0xFF) << 8) | (header.messageType[1] & 0xFF);
                if (type >> 12 != REQUEST || (type & 0xFFF) >= 0x3E8) {
                    continue;
                }
                Handler handler = handlers.get(type & 0xFFF);
                if (handler == null || c.agent == null && handler != handlers.get(0x007)) {
                    reply(c, header, ERROR, result(1));
                } else {
                    handler.answer(c, header, body);
                }
            }
        } catch (IOException | BLinkPacketHeader.BLinkHeaderReadException | RuntimeException closed) {
            connections.remove(c);
        }
    }

    private void write(Connection c, byte[] bytes) throws IOException {
        synchronized (c) {
            c.out.write(bytes);
            c.out.flush();
        }
    }

    /** Answers a request: its command with the given message type, its msgId echoed. */
    private void reply(Connection c, BLinkPacketHeader request, int msgType, MessageNano body) throws IOException {
        send(c, msgType, ((request.messageType[0] & 0x0F) << 8) | (request.messageType[1] & 0xFF), request.getbyteMsgId(), body);
    }

    private void push(Connection c, int msgType, int cmd, MessageNano body) throws IOException {
        if (c != null) {
            send(c, msgType, cmd, new BLinkPacketHeader().getbyteMsgId(), body);
        }
    }

    private void send(Connection c, int msgType, int cmd, byte[] msgId, MessageNano body) throws IOException {
        BLinkPacketHeader header = new BLinkPacketHeader(0, new byte[]{(byte) (msgType << 4 | cmd >> 8), (byte) cmd});
        header.setMsgId(msgId);
        // The login reply is sequence 1; everything after it is delivered at once (sequence 0).
        header.setSeqId(c.seq == 1 ? c.seq++ : 0);
        write(c, new BLinkPacket(header, new Message(MessageNano.toByteArray(body))).getBytes());
    }

    // The handlers.

    private void login(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        Login.login request = Login.login.parseFrom(body);
        JsonObject agent = data.find("accounts", "account", text(request.getUsername()));
        Login.login_ack ack = new Login.login_ack();
        c.seq = 1;
        if (agent == null || !Data.text(agent, "password").equals(text(request.getPasswd()))) {
            ack.result = 1;
            ack.setAuthfailinfo(bytes("{\"errorMsg\":\"" + (agent == null ? "账号不存在" : "密码错误") + "\",\"errorCode\":1,\"errorType\":0}"));
            reply(c, h, RESPONSE, ack);
            return;
        }
        Connection earlier = connectionOf(Data.text(agent, "uid"));
        if (earlier != null) {
            kickOut(earlier);
        }
        c.agent = agent;
        agent.addProperty("imStatus", request.getStatus());
        agent.addProperty("imToken", "t" + data.newId());
        ack.user = user(Data.text(agent, "uid"), 4).setEid(agent.get("eid").getAsInt());
        ack.nickname = bytes(Data.text(agent, "nickname"));
        ack.setToken(bytes(Data.text(agent, "imToken")));
        ack.setStatus(request.getStatus());
        // tip 1: no PC client of the account is online; the csrf token is a fresh number.
        ack.setReserved(bytes("{\"tip\":1,\"csrfToken\":" + data.newId() + "}"));
        reply(c, h, RESPONSE, ack);
    }

    private void kickOut(Connection c) throws IOException {
        Login.notify_kickout kick = new Login.notify_kickout();
        kick.reason = 1;
        kick.setReserved(bytes("{\"msg\":\"您的账号已在另一台设备上登录\"}"));
        c.agent = null;
        push(c, NOTIFY, 0x011, kick);
    }

    private void changeStatus(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        Login.agt_changestat request = Login.agt_changestat.parseFrom(body);
        c.agent.addProperty("imStatus", request.status);
        Login.agt_changestat_ack ack = new Login.agt_changestat_ack();
        ack.status = request.status;
        reply(c, h, RESPONSE, ack);
    }

    /** The enterprise's other agents (datatype 2-4) or its visitors on the site (any other request). */
    private void listAndStatus(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        boolean agents = false;
        if ((h.messageType[1] & 0xFF) == 0x33) {
            int type = Login.agt_getcomliststat.parseFrom(body).datatype;
            agents = type >= 2 && type <= 4;
        }
        reply(c, h, RESPONSE, agents ? agentList(c) : visitorList(Data.text(c.agent, "eid")));
    }

    private Login.agt_getcomliststat_ack agentList(Connection c) {
        List<Login.agt_getcomliststat_ack.csr_node> nodes = new ArrayList<>();
        for (JsonObject agent : data.select("accounts", a -> Data.text(a, "eid").equals(Data.text(c.agent, "eid")))) {
            Login.agt_getcomliststat_ack.csr_node node = new Login.agt_getcomliststat_ack.csr_node();
            node.user = user(Data.text(agent, "uid"), 4);
            node.nickname = bytes(Data.text(agent, "nickname"));
            node.eid = agent.get("eid").getAsInt();
            node.stat = status(Data.text(agent, "uid"));
            nodes.add(node);
        }
        Login.agt_getcomliststat_ack ack = new Login.agt_getcomliststat_ack();
        ack.csrs = nodes.toArray(new Login.agt_getcomliststat_ack.csr_node[0]);
        return ack;
    }

    private Login.agt_getcomliststat_ack visitorList(String eid) {
        List<Login.agt_getcomliststat_ack.vst_node> nodes = new ArrayList<>();
        for (JsonObject visitor : onSite(data, eid)) {
            Login.agt_getcomliststat_ack.vst_node node = new Login.agt_getcomliststat_ack.vst_node();
            node.user = user(Data.text(visitor, "bid"), VISITOR_AUTH);
            node.stat = visitor.get("stat").getAsInt();
            node.setSessionid(bytes(Data.text(visitor, "sessionId")));
            node.setSiteid(visitor.get("siteId").getAsInt());
            node.setInfo(bytes(Data.text(visitor, "agent").isEmpty() ? ""
                    : "{\"peers\":[{\"id\":\"" + Data.text(visitor, "agent") + "\",\"right\":0}]}"));
            nodes.add(node);
        }
        Login.agt_getcomliststat_ack ack = new Login.agt_getcomliststat_ack();
        ack.visitors = nodes.toArray(new Login.agt_getcomliststat_ack.vst_node[0]);
        return ack;
    }

    /** The enterprise's visitors on its sites now (those who have not left). */
    static List<JsonObject> onSite(Data data, String eid) {
        return data.select("imVisitors", v -> Data.text(v, "eid").equals(eid) && v.get("stat").getAsInt() != STAT_LEAVE);
    }

    private void offlineCount(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject message : undelivered(c.uid(), null)) {
            counts.merge(Data.text(message, "sessionId"), 1, Integer::sum);
        }
        List<Offline.get_offline_count_ack.SidCountBody> items = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            Offline.get_offline_count_ack.SidCountBody item = new Offline.get_offline_count_ack.SidCountBody();
            item.sid = bytes(count.getKey());
            item.count = count.getValue();
            items.add(item);
        }
        Offline.get_offline_count_ack ack = new Offline.get_offline_count_ack();
        ack.sidItem = items.toArray(new Offline.get_offline_count_ack.SidCountBody[0]);
        ack.setType(Offline.get_offline_count.parseFrom(body).getType());
        reply(c, h, RESPONSE, ack);
    }

    /** The messages of the sessions asked for, newest first (the client reverses them); they count as delivered. */
    private void offlineBySid(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        List<Offline.get_offline_list_by_sid_ack.sid_msg> groups = new ArrayList<>();
        for (Offline.get_offline_list_by_sid.sid sid : Offline.get_offline_list_by_sid.parseFrom(body).sids) {
            List<SessBody.MsgBody> bodies = new ArrayList<>();
            for (JsonObject message : undelivered(c.uid(), text(sid.sid))) {
                message.addProperty("delivered", true);
                bodies.add(0, msgBody(message));
            }
            Offline.get_offline_list_by_sid_ack.sid_msg group = new Offline.get_offline_list_by_sid_ack.sid_msg();
            group.sid = sid.sid;
            group.msgs = bodies.toArray(new SessBody.MsgBody[0]);
            groups.add(group);
        }
        Offline.get_offline_list_by_sid_ack ack = new Offline.get_offline_list_by_sid_ack();
        ack.sidMsgs = groups.toArray(new Offline.get_offline_list_by_sid_ack.sid_msg[0]);
        reply(c, h, RESPONSE, ack);
    }

    /** An agent's message to a visitor: kept, and answered with its server time. */
    private void content(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        SessBody.MsgBody message = SessBody.MsgBody.parseFrom(body);
        StringBuilder text = new StringBuilder();
        for (SessBody.MsgBody.Content part : message.content) {
            text.append(text(part.content));
        }
        JsonObject kept = keep(text(message.getSessionid()), c.uid(), text(message.to.id), text.toString());
        kept.addProperty("delivered", true);
        message.setSystime(Long.parseLong(Data.text(kept, "time")));
        reply(c, h, RESPONSE, message);
    }

    /** The agent read a visitor's messages (or all of them: from and to are both the agent). */
    private void read(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        SessBody.MsgBody message = SessBody.MsgBody.parseFrom(body);
        String from = message.from == null ? c.uid() : text(message.from.id);
        for (JsonObject kept : data.select("imMessages", m -> Data.text(m, "to").equals(c.uid())
                && (from.equals(c.uid()) || Data.text(m, "from").equals(from)))) {
            kept.addProperty("read", true);
        }
        reply(c, h, RESPONSE, message);
    }

    /**
     * Transfer (and consult-transfer) of the visitor in the session to the online agent named in
     * "to"; an agent online elsewhere (imAgents) accepts a consult-transfer at once.
     */
    private void transfer(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        SessBody.MsgBody message = SessBody.MsgBody.parseFrom(body);
        String target = text(message.to.id);
        JsonObject visitor = data.find("imVisitors", "sessionId", text(message.getSessionid()));
        if (visitor == null || status(target) != 0) {
            reply(c, h, ERROR, message.setReason(bytes(visitor == null ? "invalid_sid" : "csr_not_free")));
            return;
        }
        visitor.addProperty("agent", target);
        reply(c, h, RESPONSE, message.setSystime(systime()));
        if ((h.messageType[1] & 0xFF) == 0x2A && connectionOf(target) == null) {
            SessBody.MsgBody.ChangeSessionNode accepted = new SessBody.MsgBody.ChangeSessionNode();
            accepted.user = message.to;
            accepted.setCurRight(0).setCurStat(3);
            SessBody.MsgBody answer = new SessBody.MsgBody();
            answer.from = message.to;
            answer.to = message.from;
            answer.setSessionid(message.getSessionid());
            answer.siteid = message.siteid;
            answer.eid = message.eid;
            answer.changeNode = new SessBody.MsgBody.ChangeSessionNode[]{accepted};
            push(c, FORWARD, 0x02B, answer.setSystime(systime()));
        }
    }

    /** The agent takes the session over from the robot. */
    private void takeOver(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        SessBody.MsgBody message = SessBody.MsgBody.parseFrom(body);
        JsonObject visitor = visitor(text(message.to.id));
        visitor.addProperty("agent", c.uid());
        visitor.addProperty("stat", STAT_TALKING);
        reply(c, h, RESPONSE, message.setSystime(systime()));
    }

    /** The agent ends the chat: the visitor stays on the site without a session. */
    private void bye(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        SessBody.MsgBody message = SessBody.MsgBody.parseFrom(body);
        JsonObject visitor = visitor(text(message.to.id));
        visitor.addProperty("sessionId", "");
        visitor.addProperty("agent", "");
        visitor.addProperty("stat", STAT_ENTER);
        reply(c, h, RESPONSE, message.setSystime(systime()));
    }

    /** Invites and answers to a transfer: answered as asked. */
    private void echo(Connection c, BLinkPacketHeader h, byte[] body) throws IOException {
        reply(c, h, RESPONSE, SessBody.MsgBody.parseFrom(body).setSystime(systime()));
    }

    // The state.

    private void setVisitorStat(String bid, int stat) throws IOException {
        JsonObject visitor = visitor(bid);
        visitor.addProperty("stat", stat);
        String eid = Data.text(visitor, "eid");
        for (Connection c : connections) {
            if (c.agent != null && Data.text(c.agent, "eid").equals(eid)) {
                push(c, RESPONSE, 0x033, visitorList(eid));
            }
        }
    }

    /** An agent's status: the one its client here set, else the one it has on a client elsewhere (imAgents), else 3 (offline). */
    private int status(String uid) {
        Connection c = connectionOf(uid);
        JsonObject elsewhere = data.find("imAgents", "uid", uid);
        return c != null ? c.agent.get("imStatus").getAsInt() : elsewhere != null ? elsewhere.get("status").getAsInt() : 3;
    }

    private JsonObject visitor(String bid) {
        return data.find("imVisitors", "bid", bid);
    }

    private Connection connectionOf(String uid) {
        for (Connection c : connections) {
            if (c.agent != null && c.uid().equals(uid)) {
                return c;
            }
        }
        return null;
    }

    private List<JsonObject> undelivered(String uid, String sessionId) {
        return data.select("imMessages", m -> Data.text(m, "to").equals(uid) && !m.get("delivered").getAsBoolean()
                && (sessionId == null || Data.text(m, "sessionId").equals(sessionId)));
    }

    private JsonObject keep(String sessionId, String from, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("sessionId", sessionId);
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("text", text);
        message.addProperty("time", String.valueOf(systime()));
        message.addProperty("read", false);
        message.addProperty("delivered", false);
        return data.insert("imMessages", "id", message);
    }

    /** A kept message as the client reads it; a visitor's message comes from type 1 to an agent (type 0). */
    private SessBody.MsgBody msgBody(JsonObject message) {
        boolean fromVisitor = data.find("imVisitors", "bid", Data.text(message, "from")) != null;
        JsonObject visitor = visitor(Data.text(message, fromVisitor ? "from" : "to"));
        SessBody.MsgBody body = new SessBody.MsgBody();
        body.from = user(Data.text(message, "from"), 4);
        body.fromtype = fromVisitor ? 1 : 0;
        body.to = user(Data.text(message, "to"), 4);
        body.setTotype(fromVisitor ? 0 : 1);
        body.setSessionid(bytes(Data.text(message, "sessionId")));
        body.siteid = visitor.get("siteId").getAsLong();
        body.eid = visitor.get("eid").getAsInt();
        SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
        content.type = 0;
        content.content = bytes(Data.text(message, "text"));
        content.setTimestamp(Long.parseLong(Data.text(message, "time")));
        body.content = new SessBody.MsgBody.Content[]{content};
        body.setSinfo(bytes("{\"nickname\":\"" + Data.text(visitor, "name") + "\"}"));
        body.setSystime(Long.parseLong(Data.text(message, "time")));
        body.setReadtype(message.get("read").getAsBoolean() ? 1 : 0);
        return body;
    }

    /** A server time in milliseconds, never the same twice (the client drops a message whose time it has seen). */
    private synchronized long systime() {
        lastSystime = Math.max(lastSystime + 1, System.currentTimeMillis());
        return lastSystime;
    }

    private static Login.agt_heartbeat_ack result(int result) {
        Login.agt_heartbeat_ack ack = new Login.agt_heartbeat_ack();
        ack.result = result;
        return ack;
    }

    private static CgTypes.User user(String id, int authtype) {
        CgTypes.User user = new CgTypes.User();
        user.id = bytes(id);
        user.authtype = authtype;
        return user;
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
