/*
 * Message-list event and its receiver interface. The poster builds an ItemListEvent with the
 * items, then sets the outcome, paging and source flags before posting. Subscribers read these
 * values on the main thread.
 */
package com.baidu.newbridge.client.event;

import java.util.List;

/**
 * Events of the message (guest book) list.
 */
public class MsgEvent {

    /**
     * What a page that shows the message list handles.
     */
    public interface MsgEventEngine {
        /**
         * greenrobot EventBus finds this handler by the name onEventMainThread and calls it on the
         * main thread.
         */
        void onEventMainThread(ItemListEvent event);
    }

    /**
     * A loaded message list: its items (null when there are none), the outcome and paging.
     */
    public static class ItemListEvent {
        /**
         * Fixed at construction; the setters only change the metadata around it.
         */
        private final List items;
        private boolean success;
        private int status;
        private String statusInfo;
        /**
         * Tells the subscriber whether another page can be requested after these items.
         */
        private boolean more;
        /**
         * A boxed Integer, so it stays null when the poster sets no flag. Unboxing it into an int
         * would then throw.
         */
        private Integer requestFlag;
        /**
         * Both source flags default to false and are set independently of success and status.
         */
        private boolean local;
        private boolean netError;

        public ItemListEvent(List items) {
            this.items = items;
        }

        public List getItems() {
            return items;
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

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public Integer getRequestFlag() {
            return requestFlag;
        }

        public void setRequestFlag(Integer requestFlag) {
            this.requestFlag = requestFlag;
        }

        public boolean isLocal() {
            return local;
        }

        public void setLocal(boolean local) {
            this.local = local;
        }

        public boolean isNetError() {
            return netError;
        }

        public void setNetError(boolean netError) {
            this.netError = netError;
        }
    }
}
