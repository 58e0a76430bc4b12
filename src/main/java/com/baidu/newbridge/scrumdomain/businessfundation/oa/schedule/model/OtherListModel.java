/*
 * Empty model type that holds no fields and only implements KeepAttr.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.KeepAttr;

public class OtherListModel implements KeepAttr {
}
