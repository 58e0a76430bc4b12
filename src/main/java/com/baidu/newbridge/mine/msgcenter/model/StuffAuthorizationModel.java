/*
 * Plain public fields for one data-access request; the class is Serializable so it can travel
 * between screens.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * A request to see a customer's data: the authorization log entry and who asked.
 */
public class StuffAuthorizationModel implements KeepAttr, Serializable {

    /**
     * A fixed version number, so serialized copies still read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public long authLogId;

    public String authUcName;
}
