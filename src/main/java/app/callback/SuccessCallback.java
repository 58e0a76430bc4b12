/*
 * Typed success callback; AccountService2 delivers parsed CommonResponse objects through it.
 */
package app.callback;

public interface SuccessCallback<T> extends ErrorCallback{
    void onSuccess(T response);
}
