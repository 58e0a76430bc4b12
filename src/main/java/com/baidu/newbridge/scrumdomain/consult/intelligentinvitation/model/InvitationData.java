/*
 * Declares the invitation script data class, which implements InvitationSource's data interface.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.model;

/**
 * 智能邀请话术数据类
 */
public class InvitationData implements InvitationSource.InvitationDataInterface {

    private static InvitationData instance;

    private InvitationData() {
    }
}
