package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Has no fields: an empty instance asks whether to show the phone verification popup.
 */
public class VerifyPhonePopRequestParams implements KeepAttr {
}
