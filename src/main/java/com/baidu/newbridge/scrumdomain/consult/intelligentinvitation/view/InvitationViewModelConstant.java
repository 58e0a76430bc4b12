/*
 * Empty class with no constants or members declared.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.view;

public class InvitationViewModelConstant {
}
