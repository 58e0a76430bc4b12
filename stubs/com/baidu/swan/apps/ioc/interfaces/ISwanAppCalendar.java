// Plain stand-in for the mini-app engine's ISwanAppCalendar (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.ioc.interfaces;

public interface ISwanAppCalendar {
    public class DefaultSwanAppCalendarImpl implements ISwanAppCalendar {
        public DefaultSwanAppCalendarImpl() {
        }
    }
}
