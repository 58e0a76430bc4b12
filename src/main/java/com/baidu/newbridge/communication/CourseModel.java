/*
 * A serializable type that declares no fields beyond its version id.
 */
package com.baidu.newbridge.communication;

import java.io.Serializable;

public class CourseModel implements Serializable {
    private static final long serialVersionUID = 3888224460896094453L;
}
