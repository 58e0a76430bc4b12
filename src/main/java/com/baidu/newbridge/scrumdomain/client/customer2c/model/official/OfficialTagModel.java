package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.utils.KeepAttr;

/**
 * 官网渠道查询tag接口model
 * */
public class OfficialTagModel extends TagModel implements KeepAttr {
}
