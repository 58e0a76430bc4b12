package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.model;

import java.io.Serializable;

/**
 * 智能邀请话术输入框对象
 */
public class InvitationContentModel implements Serializable {
}
