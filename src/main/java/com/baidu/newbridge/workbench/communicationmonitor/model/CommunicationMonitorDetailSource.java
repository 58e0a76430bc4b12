/*
 * Callback contract for loading recording data. The source exposes a data interface with two
 * asynchronous loads keyed by a token, and each load reports through its own callback with either
 * the model or a message.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

public interface CommunicationMonitorDetailSource {
    CommunicationMonitorDetailDataInterface getCommunicationMonitorDetailData();


    interface RecordUrlCallback {
        void onDataFinish(CommunicationMonitorDetailUrlModel urlModel);

        /**
         * msg may be empty; CommunicationMonitorDetailData passes an empty string on network
         * failure.
         */
        void onDataNotAvailable(String msg);
    }

    interface RecordLoadCallback {
        void onDataFinish(CommunicationMonitorDetailRecordModel model);

        void onDataNotAvailable(String msg);
    }

    interface CommunicationMonitorDetailDataInterface {

        void getRecordUrl(String token, RecordUrlCallback callback);

        void getRecordInfo(String token, RecordLoadCallback callback);
    }
}
