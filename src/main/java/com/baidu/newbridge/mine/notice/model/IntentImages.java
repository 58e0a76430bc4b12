/*
 * Serializable list of pictures, in attachment order, handed to the image viewer as one object.
 */
package com.baidu.newbridge.mine.notice.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentImages implements KeepAttr, Serializable{

    public ArrayList<ImageData> images = new ArrayList<>();
}
