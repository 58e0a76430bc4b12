// Stand-in for the real-time messaging SDK's ResultCallback (native SDK, not on the JVM): the outcome of one request.
package io.agora.rtm;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
