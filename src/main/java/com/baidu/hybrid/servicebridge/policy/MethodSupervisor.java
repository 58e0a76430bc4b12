package com.baidu.hybrid.servicebridge.policy;

/**
 * Decides how often a remote method call is tried. The caller loops while next() is true, and
 * reports each attempt's outcome.
 */
public interface MethodSupervisor {

    /**
     * Whether to try (again).
     */
    boolean next();

    void beforeMethodRunning();

    /**
     * The attempt succeeded.
     */
    void afterMethodRunning();

    /**
     * The attempt failed with e (null when it returned no result).
     */
    void methodRunningFailed(Exception e);

    /**
     * A fatal failure: no more attempts.
     */
    void oops();

    /**
     * The failure the call ended with, or null after a success.
     */
    Exception getException();
}
