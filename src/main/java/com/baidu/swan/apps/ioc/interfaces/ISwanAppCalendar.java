package com.baidu.swan.apps.ioc.interfaces;

public interface ISwanAppCalendar {
    public class DefaultSwanAppCalendarImpl implements ISwanAppCalendar {
        public DefaultSwanAppCalendarImpl() {
        }
    }
}
