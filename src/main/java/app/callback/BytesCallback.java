/*
 * Receives loaded raw bytes, or a failure through inherited onFailure.
 */
package app.callback;

public interface BytesCallback extends ErrorCallback{
    void onBytesLoaded(byte[] bytes);
}
