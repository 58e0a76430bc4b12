/*
 * Shared failure channel carrying an integer error code and its exception.
 */
package app.callback;

public interface ErrorCallback {
    void onFailure(int errorCode, Exception e);
}
