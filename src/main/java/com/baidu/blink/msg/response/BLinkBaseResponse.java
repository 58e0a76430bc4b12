/*
 * Base type for parsed responses. It holds the success flag and error details, a timestamp, the
 * message id in long and BigInteger form, the message and command type, filter and skip flags, and
 * the packet it came from. Subclasses can override parseData to fill fields from a body and
 * createProtolBody to describe that body. toString joins the source packet header's text with that
 * body text.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;

import java.math.BigInteger;

public class BLinkBaseResponse {
    public static final int BLINK_RES_CODE_SUCCESS = 0;
    public static final int BLINK_RES_CODE_FAIL = 1;

    private boolean success;
    private int errorType;
    private int errorCode;
    private String errorReason;

    protected long timestamp;
    protected long msgId;
    protected BigInteger bigmsgId;
    private BLinkMsgType msgType;
    private BLinkCmdType cmdType;

    protected boolean filterAble;
    protected boolean skipAble;

    public BLinkPacket sourcePacket;
    /**
     * New responses start as successful and neither filterable nor skippable; errorType and
     * errorCode default to 0 and errorReason to null.
     */
    public BLinkBaseResponse(){
        this.success = true;
        this.filterAble = false;
        this.skipAble = false;
    }
    /**
     * Does nothing here, so a response that does not override it keeps only the fields set through
     * setters.
     */
    protected void parseData(byte[] body){
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMsgId(long msgId){
        this.msgId = msgId;
    }

    public long getMsgId(){
        return this.msgId;
    }

    public BigInteger getBigmsgId() {
        return bigmsgId;
    }

    public void setBigmsgId(BigInteger bigmsgId) {
        this.bigmsgId = bigmsgId;
    }

    public BLinkMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(BLinkMsgType msgType) {
        this.msgType = msgType;
    }

    public BLinkCmdType getCmdType() {
        return cmdType;
    }

    public void setCmdType(BLinkCmdType cmdType) {
        this.cmdType = cmdType;
    }

    public boolean isFilterAble() {
        return filterAble;
    }

    public void setFilterAble(boolean filterable) {
        this.filterAble = filterable;
    }

    public boolean isSkipAble() {
        return skipAble;
    }

    public void setSkipAble(boolean skipable) {
        this.skipAble = skipable;
    }

    @Override
    public String toString() {

        String ret = "";
        // Without a source packet or its header, the text starts directly with the body part.
        if(sourcePacket != null && sourcePacket.packetHead != null){
            ret = sourcePacket.packetHead.toString();
            sourcePacket.packetHead.getbyteMsgId();
        }

        // Example: with header text H and body text B the result is "H,body[B]"; in this class B
        // is empty, giving "H,body[]".
        ret += ",body[" + createProtolBody() + "]";
        return ret;
    }

    protected String createProtolBody(){
        return "";
    }
}
