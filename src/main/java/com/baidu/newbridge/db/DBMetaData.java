/*
 * Groups nested classes, one per table or data set named in their comments: staff, messages,
 * conversations, visitors, team, system and server messages, and friends. None of them declares
 * any members.
 */
package com.baidu.newbridge.db;

public class DBMetaData {

    /**
     * 客服数据库表结构
     * */
    public static class CsrMetaData {
    }

    public static class MsgMetaData {
    }

    /**
     * 会话列表数据库表结构
     * */
    public static class ConversationMetaData {
    }

    /**
     * 用户关联信息
     */
    public static class VisitorMetaData {
    }

    /**
     * 团队详情信息
     */
    public static class TeamMetaData {
    }

    /**
     * 系统消息
     */
    public static class SysMessageMetaData {
    }

    /**
     * 服务器返回的消息
     */
    public static class ServerResMetaData {
    }

    /**
     * 当前用户消息数据库表结构
     * */
    public static class MessageMetaData {
    }

    /**
     *通讯录数据
     */
    public static class FriendsMetaData {
    }

}
