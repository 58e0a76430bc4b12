/*
 * Declares one hook that takes a URL string and returns a request parameter string.
 */
package com.common.newnet.callback;

public interface IRequestNetPre {

    String setRequestParams(String url);

}
