package com.baidu.newbridge.scrumdomain.client.customer2c.model;

/**
 * 新建客户、新建线索接口返回的数据。The callers read only the result's message, so no field of the
 * payload is mapped.
 */
public class CreateCustModel {
}
