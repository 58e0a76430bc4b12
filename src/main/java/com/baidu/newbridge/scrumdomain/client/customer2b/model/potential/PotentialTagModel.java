package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.utils.KeepAttr;

/**
 * 标签
 *
 */
public class PotentialTagModel extends TagModel implements KeepAttr {

}
