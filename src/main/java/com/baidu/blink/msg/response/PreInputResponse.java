/*
 * Decodes a session message body into a PreInput that holds the sender and recipient ids and
 * types, the site id, the eid and the first content entry's text. parseData here replaces
 * SessBodyResponse's version completely and writes to its own private msgBody, which
 * createProtolBody then prints.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.model.PreInput;
import com.baidu.protol.sess.nano.SessBody;

public class PreInputResponse extends SessBodyResponse {

    private static final String TAG = "PreInputResponse";

    private SessBody.MsgBody msgBody;

    private PreInput preInput;

    public PreInputResponse() {
        super();
    }

    public PreInput getPreInput() {
        return preInput;
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            msgBody = SessBody.MsgBody.parseFrom(data);

            preInput = new PreInput();
            preInput.setFromId(new String(msgBody.from.id));
            int fromtype = msgBody.fromtype;
            preInput.setFromType(fromtype);
            preInput.setToId(new String(msgBody.to.id));
            int totype = msgBody.getTotype();
            preInput.setToType(totype);
            // Site id and eid are stored as decimal strings, so siteid 7 becomes "7".
            preInput.setSiteId(msgBody.siteid + "");
            preInput.setEid(msgBody.eid + "");
            // Only the first content entry is read; an empty or null content array throws, which
            // is printed and leaves preInput with only the fields set above it.
            SessBody.MsgBody.Content content = msgBody.content[0];
            preInput.setContent(new String(content.content));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }

}
