/*
 * Implements InvitationSource with a private constructor, so only this class can create instances.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.model;

/**
 * 智能邀请话术
 */
public class InvitationRepository implements InvitationSource {
    private static InvitationRepository instance;

    private InvitationRepository() {
    }


}
