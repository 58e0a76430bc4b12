/*
 * Loads one communication-monitor record for the detail view and reports each stage of the load to
 * it. The constructor keeps the view and the record id, and start() runs loadRecordInfo with that
 * id, so opening the screen fetches the record info. Both loaders fetch through the singleton
 * CommunicationMonitorDetailRepository and answer asynchronously through callbacks. Each sets
 * progress to LOADING before the request and changes it according to the callback that returns.
 */
package com.baidu.newbridge.workbench.communicationmonitor.presenter;

import android.content.Context;
import android.view.View;

import com.baidu.newbridge.workbench.communicationmonitor.contract.CommunicationMonitorDetailContract;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailRecordModel;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailRepository;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailSource;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailUrlModel;

public class CommunicationMonitorDetailFragmentPresenter implements CommunicationMonitorDetailContract.CommunicationMonitorDetailPresenter {
    private CommunicationMonitorDetailContract.CommunicationMonitorDetailView detailView;
    private Context mContext;
    private View mRootView;
    /**
     * Record fetched on start(); loadRecordDetail and loadRecordInfo take their own id parameter
     * and do not read this field.
     */
    private String recordId;

    public CommunicationMonitorDetailFragmentPresenter(CommunicationMonitorDetailContract.CommunicationMonitorDetailView detailView, Context context, View rootView, String recordId) {
        this.detailView = detailView;
        this.mContext = context;
        this.mRootView = rootView;
        this.recordId = recordId;
    }

    @Override
    public void start() {
        // Uses the constructor's id, so the view must be ready to take showProgress calls by the
        // time start() is invoked.
        loadRecordInfo(recordId);
    }

    @Override
    public void loadRecordDetail(String recordId) {
        // LOADING is shown at once; only the failure callback below sets another progress state,
        // and the success callback does not.
        detailView.showProgress(CommunicationMonitorDetailContract.RecordTransProgressType.LOADING);
        CommunicationMonitorDetailRepository.getInstance().getCommunicationMonitorDetailData().getRecordUrl(recordId, new CommunicationMonitorDetailSource.RecordUrlCallback() {
            @Override
            public void onDataFinish(CommunicationMonitorDetailUrlModel data) {
                if (data != null) {
                    detailView.showError(data.getUrl());
                }
            }

            @Override
            public void onDataNotAvailable(String errorCode) {
                detailView.showProgress(CommunicationMonitorDetailContract.RecordTransProgressType.ERROR);
                detailView.showRecordUrl(errorCode);
            }
        });
    }

    public void loadRecordInfo(String recordId) {
        detailView.showProgress(CommunicationMonitorDetailContract.RecordTransProgressType.LOADING);
        CommunicationMonitorDetailRepository.getInstance().getCommunicationMonitorDetailData().getRecordInfo(recordId, new CommunicationMonitorDetailSource.RecordLoadCallback() {
            @Override
            public void onDataFinish(CommunicationMonitorDetailRecordModel data) {
                // A missing record, a null details list and an empty one are all treated alike and
                // end in ERROR with nothing drawn, so showRecordDetail only receives a record with
                // at least one detail.
                if (data == null || data.getDetails() == null || data.getDetails().size() == 0) {
                    detailView.showProgress(CommunicationMonitorDetailContract.RecordTransProgressType.ERROR);
                    return;
                }
                // COMPLETE is set before the record is handed over, so the progress state changes
                // ahead of the detail drawing.
                detailView.showProgress(CommunicationMonitorDetailContract.RecordTransProgressType.COMPLETE);
                detailView.showRecordDetail(data);
            }

            @Override
            public void onDataNotAvailable(String errorCode) {
                detailView.showProgress(CommunicationMonitorDetailContract.RecordTransProgressType.ERROR);
                detailView.showRecordUrl(errorCode);
            }
        });
    }
}
