package com.baidu.hybrid.servicebridge;

/**
 * A service's stand-in in a component process, calling the main process's implementation through
 * the remote interface T.
 */
public interface MinorService<T> {

    /**
     * Gives the factory of the remote interface; it fetches the binder on first use.
     */
    void bind(RemoteServiceFactory<T> remoteServiceFactory);

    /**
     * Called after the remote binder was fetched again, e.g. after the main process restarted.
     */
    void onRebind();

    /**
     * The remote interface; its nested Stub.asInterface turns the binder into T.
     */
    Class<T> getRemoteServiceClass();
}
