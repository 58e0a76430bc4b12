/*
 * Empty Serializable bean with only a fixed serialVersionUID and no fields.
 */
package com.baidu.newbridge.home.model;

import java.io.Serializable;

public class PotentialCustBean implements Serializable {

    private static final long serialVersionUID = 3495486755548276939L;
}
