/*
 * Holds permission flags as public fields that all start as granted: each boolean starts true and
 * each int flag starts at 1.
 */
package com.baidu.newbridge.entity;

/**
 * 类描述：权限
 */
public class Authority {
    public boolean beginTalk = true; //开始会话权限
    public boolean inviteTalk = true;//邀请会话权限
    public boolean roleManager = true;//角色管理权限
    public boolean nameCardManage = true;//名片管理权限
    public boolean nameCardDel= true;//名片删除权限
    public int  guestBookManage = 1;//留言本屏蔽
    public int  guestBookDel = 1;//留言本删除评论
    public int checkTelephone = 1;
    public boolean canShowContactNumberByOther = true;//是否可以查看他人联系方式权限
}
