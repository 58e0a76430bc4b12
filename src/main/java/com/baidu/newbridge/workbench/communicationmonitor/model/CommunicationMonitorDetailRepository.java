/*
 * Singleton repository that hands out the recording data source. The first getInstance call
 * creates the instance and binds the static data interface to CommunicationMonitorDetailData.
 * Because the constructor is private, any instance has that interface set.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

/**
 * 通信窃听详情
 */

public class CommunicationMonitorDetailRepository implements CommunicationMonitorDetailSource {
    private static CommunicationMonitorDetailRepository INSTANCE;
    /**
     * Set only inside getInstance, in the same step that creates INSTANCE.
     */
    private static CommunicationMonitorDetailSource.CommunicationMonitorDetailDataInterface sCommunicationMonitorDetailDataInterface;

    private CommunicationMonitorDetailRepository() {

    }

    public static CommunicationMonitorDetailRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommunicationMonitorDetailRepository();
            // The binding happens only on first creation; later calls return the existing instance
            // unchanged.
            sCommunicationMonitorDetailDataInterface = CommunicationMonitorDetailData.getInstance();
        }
        return INSTANCE;
    }

    @Override
    public CommunicationMonitorDetailDataInterface getCommunicationMonitorDetailData() {
        return sCommunicationMonitorDetailDataInterface;
    }
}
