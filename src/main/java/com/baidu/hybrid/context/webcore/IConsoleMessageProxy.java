/*
 * Exposes one console entry's text, source, line and level, with the level as a number, not an
 * enum.
 */
package com.baidu.hybrid.context.webcore;

/**
 * A console message of the page. messageLevel: 1 debug, 2 error, 3 log, 4 tip, 5 any other.
 */
public interface IConsoleMessageProxy {

    String message();

    String sourceId();

    int lineNumber();

    int messageLevel();
}
