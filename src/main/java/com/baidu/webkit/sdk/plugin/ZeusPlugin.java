/*
 * Defines how a page talks to a native plugin. Commands go in through sendCommand as changeable
 * Command objects. Results come back in the command's ret or obj fields, or later through the
 * Callback the plugin was given.
 */
package com.baidu.webkit.sdk.plugin;

/**
 * A native widget drawn inside a web page (video, live room, text input, media extractor). The
 * page drives it with commands; it answers through the callback.
 */
public interface ZeusPlugin {

    /**
     * Runs one command: a plugin reads what and its arguments, and may leave a result in ret or
     * obj.
     */
    void sendCommand(Command command);

    void setCallback(Callback callback);

    /**
     * The plugin's channel back to the page.
     */
    interface Callback {
        void onCallback(ZeusPlugin plugin, String name, Object data);
    }

    /**
     * One command: its name, its payload and number arguments, and the result the plugin leaves.
     */
    class Command {
        public String what;
        public Object obj;
        public int arg1;
        public int arg2;
        public int arg3;
        public int arg4;
        /**
         * Written by the plugin and read by the caller after sendCommand returns.
         */
        public int ret;
    }
}
