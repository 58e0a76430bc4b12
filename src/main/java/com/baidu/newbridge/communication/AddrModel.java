/*
 * Empty Serializable bean; it only fixes its serialization version id.
 */
package com.baidu.newbridge.communication;

import java.io.Serializable;

/**
 * @Description //地址号码的bean
 */
public class AddrModel implements Serializable {

    private static final long serialVersionUID = 3865379626492403361L;

}
