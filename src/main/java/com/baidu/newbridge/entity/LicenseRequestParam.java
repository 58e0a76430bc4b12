package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Has no fields: an empty instance asks for the account's licence data.
 */
public class LicenseRequestParam implements KeepAttr {
}
