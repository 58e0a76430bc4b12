package com.baidu.browser.core.event;

/**
 * Base of the events that BdEventBus carries; subscribers are matched by the event's class.
 */
public abstract class BdAbsEvent {
}
