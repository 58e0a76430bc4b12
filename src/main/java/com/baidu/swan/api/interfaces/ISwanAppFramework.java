package com.baidu.swan.api.interfaces;

/**
 * The single query entry point. The default implementation returns null.
 */
public interface ISwanAppFramework {
    /*
     * Host invoke this method when want to communicate with swanFramework.
     *
     * @param action
     * @param job   what to do.
     * @param type  data type.
     * @return data
     */
    String query(String action,String job,int type);
}
