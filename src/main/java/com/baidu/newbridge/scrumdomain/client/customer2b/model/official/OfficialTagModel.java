package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.utils.KeepAttr;

/**
 * description: 员工标签的数据模型
 *
 */
public class OfficialTagModel extends TagModel implements KeepAttr {

}
