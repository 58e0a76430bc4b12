/*
 * Mutable holder that pairs an integer customer type, a type key and a tag string with an Android
 * Fragment, so one object carries what a screen needs for that type. Every field stays null or
 * zero until its setter runs.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import androidx.fragment.app.Fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CustomerTypeModel {
    private int customerType;
    private String typeKey;
    private String tag;
    private Fragment mFragment;

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public String getTag() {
        return tag;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Marker for method parameters with no members; SOURCE retention means the compiler drops it,
     * so nothing checks it at runtime.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @interface CustomerType {

    }
}
