/*
 * Gives the customer module short aliases for the tracking enum values it uses from
 * NativeTrackMessageModel: one return type, two sub types, three page types and one level. Call
 * sites can use these without naming the nested enum types.
 */
package com.baidu.newbridge.scrumdomain.client.customer.track;

import com.baidu.newbridge.tracking.nativetrack.model.NativeTrackMessageModel;

public class CustomerTrackConstant {

    /**
     * Each constant refers to the same enum instance as its original, so comparisons with ==
     * against the NativeTrackMessageModel values hold.
     */
    public static final NativeTrackMessageModel.ReturnType RETURN_NORMAL = NativeTrackMessageModel.ReturnType.NORMAL;
    public static final NativeTrackMessageModel.SubType SUB_TYPE_POTENTIAL = NativeTrackMessageModel.SubType.POTENTIAL;
    public static final NativeTrackMessageModel.SubType SUB_TYPE_OFFICIAL = NativeTrackMessageModel.SubType.OFFICIAL;
    public static final NativeTrackMessageModel.PageType PAGE_TYPE_LIST = NativeTrackMessageModel.PageType.LIST;
    public static final NativeTrackMessageModel.PageType PAGE_TYPE_DETAIL = NativeTrackMessageModel.PageType.DETAIL;
    public static final NativeTrackMessageModel.PageType PAGE_TYPE_FOLLOW_UP = NativeTrackMessageModel.PageType.FOLLOW_UP;
    public static final NativeTrackMessageModel.LevelType LEVEL_INFO = NativeTrackMessageModel.LevelType.INFO;
}
