/*
 * Bridges this package's request API onto the served Volley Request. The queue calls the final
 * parseNetworkResponse, which converts the response and hands it to the subclass's typed version.
 * It then turns the answer back into a served Response. Errors go the other way, through the
 * wrapper the constructor puts around the error listener.
 */
package com.baidu.volley;

/**
 * One HTTP request on a {@link RequestQueue}. A subclass parses the response into its result with
 * {@link #parseNetworkResponse(NetworkResponse)} and hands it on in {@code deliverResponse}; errors
 * go to the error listener, progress of the body's download to the progress listener.
 *
 * @param <T> the parsed result
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    /**
     * Set by the caller and read by the network stack while the body downloads; while it is null
     * nothing is counted.
     */
    private Response.ProgressListener progressListener;

    public Request(int method, String url, final Response.ErrorListener listener) {
        // Wraps the listener so it receives this package's VolleyError; a null listener stays
        // null.
        super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(VolleyError.from(error));
            }
        });
    }

    /**
     * Told, on the main thread, how many bytes of the response body have come so far.
     */
    public void setProgressListener(Response.ProgressListener listener) {
        progressListener = listener;
    }

    public Response.ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * The POST or PUT parameters; none unless a subclass gives them.
     */
    @Override
    protected java.util.Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /**
     * Parses the response on a worker thread. Returns the result with its cache entry, or the
     * error (a {@link ParseError} when the body doesn't parse).
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Final, so subclasses implement only the typed version above.
     */
    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(
            com.android.volley.NetworkResponse response) {
        Response<T> parsed = parseNetworkResponse(NetworkResponse.from(response));
        if (parsed.isSuccess()) {
            return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
        }
        // A failed parse keeps its error, which the queue hands to the wrapped error listener.
        return com.android.volley.Response.error(parsed.volleyError);
    }
}
