package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.utils.KeepAttr;

/**
 * Subclass of TagModel that adds no fields or methods, only the KeepAttr interface.
 */
public class PotentialTagModel extends TagModel implements KeepAttr {


}
