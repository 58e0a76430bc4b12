/*
 * Declares an abstract activity type that extends BaseFragActivity without adding any members.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import com.baidu.newbridge.activity.BaseFragActivity;

public abstract class CustomerBaseActivity extends BaseFragActivity {
}
