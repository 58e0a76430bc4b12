/*
 * A Component whose id and version come from its own settable fields, not from constructor data;
 * fixed placeholder values go to the superclass.
 */
package com.baidu.hybrid.context;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.utils.NoProguard;

public class FakeComponent extends Component implements NoProguard {
    /**
     * Null until setCompid or resetComp is called, so getID returns null on a fresh instance.
     */
    private String id;
    private String version = "1.0.0";

    private FakeComponent() {
        super("0", "", "", -1, "1.0.0", "1.0.0", -1, -1, 0, 0);
    }

    public static FakeComponent instance () {
        return new FakeComponent();
    }

    public void resetComp() {
        this.id = "0";
        this.version = "1.0.0";
    }

    public void setCompid(String compid) {
        this.id = compid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
