/*
 * Gson target for the component configuration dump, which maps only the comps list, each entry
 * with an id and a version.
 */
package com.baidu.newbridge.debug.h5;

import java.util.List;

public class H5VersionBean {

    /**
     * This is null when the JSON has no comps field, which the caller checks before iterating.
     */
    private List<CompsDTO> comps;

    public List<CompsDTO> getComps() {
        return comps;
    }

    public static class CompsDTO {

        private String id;
        private String version;

        public String getVersion() {
            return version;
        }

        public String getId() {
            return id;
        }
    }

    public static class SdkConfigDTO {

    }

    public static class SqliteUrlDataDTO {

    }

    public static class ClearruleDTO {

    }
}
