/*
 * Serializable holder whose nested Builder carries no fields.
 */
package com.baidu.push.param;

import java.io.Serializable;

public class BaiDuPushUnBindParam implements Serializable {

    public static class Builder implements Serializable {

    }

}
