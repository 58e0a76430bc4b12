/*
 * Checked exception whose message gives the version first, then the component name.
 */
package com.baidu.hybrid.security;

public class VersionNotFoundException extends Exception {

    public VersionNotFoundException(String compName, String version) {
        super(String.format("The Version %2$s of %1$s Not Found", compName, version));
    }
}
