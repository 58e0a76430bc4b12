/*
 * Describes a group event and the acknowledgement of a group command. BlkGrpStat carries the
 * action, group id, session id, extra data and a list of BlkGrpChangeNode entries, each giving one
 * member's old right, new right and change type. GrpCmdAck records the outcome of one command.
 * setAction or setCmdType picks an action code and a Chinese label held in log, and getLog joins
 * that label with a success or failure word. Action codes follow BlkConstant.BlkGrpAction, plus 7
 * for group message sending.
 */
package com.baidu.blink.entity;

import com.baidu.blink.msg.protocol.BLinkCmdType;

import java.math.BigInteger;
import java.util.List;

public class BlkGrpStat {
    /**
     * 群增加用户/群列表
     * 
     */
    public static class BlkGrpChangeNode {

        private int usertype;
        private BlkBaseUser user;

        private int preRight;
        private int curRight;
        private int type;


        /**
         * Builds the member through the uid constructor, so the node starts with an account.
         * usertype is not set here and stays 0.
         */
        public BlkGrpChangeNode(String userName, int eid, int authType, int preRight, int curRight, int type) {
            user = new BlkBaseUser(userName, eid, authType);
            this.preRight = preRight;
            this.curRight = curRight;
            this.type = type;
        }

        public BlkBaseUser getUser() {
            return user;
        }

        public void setUser(BlkBaseUser user) {
            this.user = user;
        }

        public int getUsertype() {
            return usertype;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

        public int getPreRight() {
            return preRight;
        }

        public void setPreRight(int preRight) {
            this.preRight = preRight;
        }

        public int getCurRight() {
            return curRight;
        }

        public void setCurRight(int curRight) {
            this.curRight = curRight;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Calls getUser().getUid(), so it needs a user with an account; after setUser(null) it
            // throws NullPointerException.
            return "ChangeNode: \n" +
                    "        userId:" + getUser().getUid() +
                    "  curright:" + getCurRight() +
                    "  preright:" + getPreRight() +
                    "  action" + getType();

        }
    }


    /**
     * Has no access modifier, so classes in this package can read it directly as well as through
     * the getter.
     */
    BigInteger msgId ;
    private int action;
    private String gid;
    private int size;
    private BlkBaseUser user;
    private int usertype;
    private List<BlkGrpChangeNode> changeNodeList;
    private String sid;
    private String adata;
    private String reason;


    /**
     * Sets action, sid, gid, adata and the node list. size, user, usertype and reason stay at 0 or
     * null.
     */
    public BlkGrpStat(int action, String sid, String gid, String adata, List<BlkGrpChangeNode> changeNodeList) {
        this.action = action;
        this.gid = gid;
        this.changeNodeList = changeNodeList;
        this.sid = sid;
        this.adata = adata;
    }

    public BlkGrpStat() {
    }

    public BigInteger getMsgId() {
        return msgId;
    }

    public void setMsgId(BigInteger msgId) {
        this.msgId = msgId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public BlkBaseUser getUser() {
        return user;
    }

    public void setUser(BlkBaseUser user) {
        this.user = user;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<BlkGrpChangeNode> getChangeNodeList() {
        return changeNodeList;
    }

    public void setChangeNodeList(List<BlkGrpChangeNode> changeNodeList) {
        this.changeNodeList = changeNodeList;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAdata() {
        return adata;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public static class GrpCmdAck {

        BigInteger msgId ;
        private String gid;
        private int action;
        private String reason;
        /**
         * Stays null until setAction or setCmdType runs; getLog then returns the text null
         * followed by 成功 or 失败.
         */
        private String log;
        /**
         * Defaults to true, so an ack reports success unless setSussess(false) is called.
         */
        private boolean sussess = true;

        public BigInteger getMsgId() {
            return msgId;
        }

        public void setMsgId(BigInteger msgId) {
            this.msgId = msgId;
        }

        public boolean isSussess() {
            return sussess;
        }

        public void setSussess(boolean sussess) {
            this.sussess = sussess;
        }

        public String getReason() {
            return reason;
        }


        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getAction() {
            return action;
        }

        /**
         * Stores the code and picks its label. Here BLK_GRP_UNJOIN gives 退出 and BLK_GRP_BYE gives
         * 结束, while setCmdType and BlkGrpStat.getLog use 踢出 and 退出 for the same two codes.
         */
        public void setAction(int action) {
            this.action = action;
            switch (action) {
                case BlkConstant.BlkGrpAction.BLK_GRP_CREATE: {
                    log = "创建 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_MONITOR:{
                    log = "查看 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_INSERT: {
                    log = "加入 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_UNJOIN: {
                    log = "退出 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_CHANGE_RIGHT: {
                    log = "改变状态 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_BYE: {
                    log = "结束";
                }
                break;
                // 7 has no BlkGrpAction constant; setCmdType assigns it for CMD_GRP_CONTENT.
                case 7:{
                    // 群消息
                    log = "消息发送 ";
                }
                break;
                // Any other code keeps the stored action but is labelled 未知.
                default:{
                    log = "未知";
                }
            }
        }

        /**
         * Maps a command type to an action code, then labels it with the same table as
         * BlkGrpStat.getLog. A type not listed, null included, falls through to BLK_GRP_CREATE and
         * is labelled 创建; for example, setCmdType(null) leaves action at 0.
         */
        public void setCmdType(BLinkCmdType type) {
            if(type == BLinkCmdType.CMD_GRP_CREATE) {
                action = BlkConstant.BlkGrpAction.BLK_GRP_CREATE;
            }
            else if(type == BLinkCmdType.CMD_GRP_MONITOR) {
                action = BlkConstant.BlkGrpAction.BLK_GRP_MONITOR;
            }
            else if(type == BLinkCmdType.CMD_GRP_INSERT) {
                action = BlkConstant.BlkGrpAction.BLK_GRP_INSERT;
            }
            else if(type == BLinkCmdType.CMD_GRP_UNJOIN) {
                action = BlkConstant.BlkGrpAction.BLK_GRP_UNJOIN;
            }
            else if(type == BLinkCmdType.CMD_GRP_CHANGE_RIGHT) {
                action = BlkConstant.BlkGrpAction.BLK_GRP_CHANGE_RIGHT;
            }
            else if(type == BLinkCmdType.CMD_GRP_BYE) {
                action = BlkConstant.BlkGrpAction.BLK_GRP_BYE;
            }
            else if(type == BLinkCmdType.CMD_GRP_CONTENT){
                action = 7;
            }
            else {
                action = BlkConstant.BlkGrpAction.BLK_GRP_CREATE;
            }

            switch (action) {
                case BlkConstant.BlkGrpAction.BLK_GRP_CREATE: {
                    log = "创建 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_MONITOR:{
                    log = "查看 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_INSERT: {
                    log = "加入 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_UNJOIN: {
                    log = "踢出 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_CHANGE_RIGHT: {
                    log = "改变状态 ";
                }
                break;
                case BlkConstant.BlkGrpAction.BLK_GRP_BYE: {
                    log = "退出 ";
                }
                break;
                case 7:{
                    log = "消息发送 ";
                }
                break;
                default:{
                    log = "未知";
                }
            }
        }


        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getLog() {
            // Joins the label with 成功 when sussess is true and with 失败 otherwise. For example,
            // setCmdType(CMD_GRP_INSERT) followed by setSussess(false) gives 加入 失败.
            return log + (sussess? "成功":"失败");
        }

    }

    /**
     * Returns only the action label, without the success or failure word that GrpCmdAck adds;
     * every branch overwrites the empty starting value, and unknown codes give 未知.
     */
    public String getLog() {
        String log = "";
        switch (action) {
            case BlkConstant.BlkGrpAction.BLK_GRP_CREATE: {
                log = "创建 ";
            }
            break;
            case BlkConstant.BlkGrpAction.BLK_GRP_MONITOR:{
                log = "查看 ";
            }
            break;
            case BlkConstant.BlkGrpAction.BLK_GRP_INSERT: {
                log = "加入 ";
            }
            break;
            case BlkConstant.BlkGrpAction.BLK_GRP_UNJOIN: {
                log = "踢出 ";
            }
            break;
            case BlkConstant.BlkGrpAction.BLK_GRP_CHANGE_RIGHT: {
                log = "改变状态 ";
            }
            break;
            case BlkConstant.BlkGrpAction.BLK_GRP_BYE: {
                log = "退出 ";
            }
            break;
            case 7:{
                log = "消息发送 ";
            }
            break;
            default:{
                log = "未知";
            }
        }
        return log ;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
