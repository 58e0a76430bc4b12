/*
 * Groups four empty interfaces for the invitation model layer: data, save, style loading and
 * content callbacks.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.model;

/**
 * 智能邀请话术 model层子接口
 */
public interface InvitationSource {
    interface InvitationDataInterface {}

    interface SaveCallback {}

    interface InvitationStyleLoadCallback {}

    interface InvitationContentCallback {}
}
