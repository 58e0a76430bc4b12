/*
 * Parses, compares and prints four-part version numbers. The constructor accepts exactly four
 * non-negative integers separated by dots and rejects anything else with
 * InvalidZeusVersionException. compare orders versions part by part, and raw rebuilds the text
 * from the parsed numbers.
 */
package com.baidu.webkit.engine;

/**
 * An engine or SDK version of four numbers, major.minor.business.build, such as 10.39.2.4.
 */
public class Version {

    public final int major;
    public final int minor;
    public final int business;
    public final int build;

    public Version(String version) throws InvalidZeusVersionException {
        if (version == null) {
            throw new InvalidZeusVersionException("version is null");
        }
        // Surrounding spaces are dropped first. "1.2.3" and "1.2.3.4.5" fail the count, as does
        // "1.2.3.", since split drops trailing empty parts.
        String[] parts = version.trim().split("\\.");
        if (parts.length != 4) {
            throw new InvalidZeusVersionException("not four parts: " + version);
        }
        int[] numbers = new int[4];
        for (int i = 0; i < 4; i++) {
            try {
                // An empty part such as the middle of "1..2.3" fails here.
                numbers[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new InvalidZeusVersionException("not a number: " + version);
            }
            // A part such as "-1" parses but is refused.
            if (numbers[i] < 0) {
                throw new InvalidZeusVersionException("negative part: " + version);
            }
        }
        major = numbers[0];
        minor = numbers[1];
        business = numbers[2];
        build = numbers[3];
    }

    /**
     * Negative, zero or positive as this version is lower than, equal to or higher than the other,
     * comparing major, minor, business and build in turn.
     */
    public int compare(Version other) {
        if (major != other.major) {
            return major < other.major ? -1 : 1;
        }
        if (minor != other.minor) {
            return minor < other.minor ? -1 : 1;
        }
        if (business != other.business) {
            return business < other.business ? -1 : 1;
        }
        if (build != other.build) {
            return build < other.build ? -1 : 1;
        }
        return 0;
    }

    /**
     * The version as text, which is also the name of the engine's install folder.
     */
    public String raw() {
        return major + "." + minor + "." + business + "." + build;
    }

    @Override
    public String toString() {
        return raw();
    }
}
