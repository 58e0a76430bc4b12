// Stand-in for EasyFloat's ShowPattern (no registry serves EasyFloat): where a float is shown.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
