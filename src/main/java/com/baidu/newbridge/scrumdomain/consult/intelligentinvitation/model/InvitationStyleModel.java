package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.model;

import java.io.Serializable;

/**
 * 智能邀请话术返回的模板对象
 */
public class InvitationStyleModel implements Serializable {
}
