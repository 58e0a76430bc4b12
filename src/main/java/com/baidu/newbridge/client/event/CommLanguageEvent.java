/*
 * Event classes for the common-language lists. A loader builds a CommListEvent, sets its outcome
 * fields and posts it; pages that implement CommLanguageEventEngine receive it on the main thread
 * through greenrobot's onEventMainThread naming convention.
 */
package com.baidu.newbridge.client.event;

import java.util.List;

/**
 * Events of the common-language (canned reply) lists.
 */
public class CommLanguageEvent {

    /**
     * What a page that shows common language handles.
     */
    public interface CommLanguageEventEngine {
        /**
         * greenrobot EventBus finds this handler by the name onEventMainThread and calls it on the
         * main thread, so renaming the method stops delivery.
         */
        void onEventMainThread(CommListEvent event);
    }

    /**
     * A loaded common-language list: its nodes (null on failure), the outcome and where it came
     * from.
     */
    public static class CommListEvent {
        /**
         * A raw List that is fixed at construction; only the outcome fields can be set afterwards.
         */
        private final List nodes;
        private boolean success;
        private int status;
        private String statusInfo;
        /**
         * Stored as an int rather than a boolean, and 0 until it is set.
         */
        private int fromNative;

        public CommListEvent(List nodes) {
            this.nodes = nodes;
        }

        public List getItems() {
            return nodes;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(String statusInfo) {
            this.statusInfo = statusInfo;
        }

        public int getFromNative() {
            return fromNative;
        }

        public void setFromNative(int fromNative) {
            this.fromNative = fromNative;
        }
    }
}
