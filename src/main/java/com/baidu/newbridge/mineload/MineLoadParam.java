/*
 * Request body for both contact queries. Only MineLoadNewRequest sets imLoginId.
 */
package com.baidu.newbridge.mineload;

import com.baidu.newbridge.utils.KeepAttr;

public class MineLoadParam implements KeepAttr {

    public String imLoginId;

}
