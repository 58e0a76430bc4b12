package com.baidu.volley;

/**
 * The response cache of a request queue. It is the served Volley cache under this package's name,
 * so {@link Cache.Entry} is the entry the served queue stores and hands back.
 */
public interface Cache extends com.android.volley.Cache {
}
