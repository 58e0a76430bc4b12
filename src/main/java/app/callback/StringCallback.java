/*
 * Receives a loaded string, or a failure through inherited onFailure.
 */
package app.callback;

public interface StringCallback extends ErrorCallback{
    void onStringLoaded(String s);
}
