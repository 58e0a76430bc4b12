/*
 * Participant list request whose single nested data object is created with the request and carries
 * a realName string.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;
import com.baidu.newbridge.utils.KeepAttr;

public class PartakePeopleListParam extends AppBaseRequestParam {

    public PartakePeopleParam data = new PartakePeopleParam();

    public static class PartakePeopleParam implements KeepAttr {
        public String realName;
    }

}
