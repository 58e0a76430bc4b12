/*
 * A screen for choosing another agent to transfer a visitor to. init reads the site and visitor
 * ids from the intent, and prepareContentView needs siteId from it to request the candidate list.
 * The response is filtered and shown through MyAdapter, which tracks a single selected row. The
 * title bar's confirm button sends a consult request with the selected agent id and the visitor
 * id, then closes the screen.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.logic.TransforVisitorLogic;
import com.baidu.newbridge.requests.GetTransForCsrListRequest;
import com.baidu.newbridge.view.component.TitleLayout;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户转接 选择坐席
 */
public class TransForCsrListActivity extends BaseFragActivity implements AdapterView.OnItemClickListener {

    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private ListView csrListView;
    private RelativeLayout relativeCheckNet;

    private TitleLayout titleBar;

    /**
     * Both ids come from intent extras in init. Either may be null if the extra is missing.
     */
    String visitorId;
    String siteId;

    @Override
    protected void init() {
        siteId = getIntent().getStringExtra("siteid");
        visitorId = getIntent().getStringExtra("visitor");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_csr_list;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * Handler for the back arrow, which closes the screen without any request.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void prepareHeaderView() {
        // prepareContentView looks up these same views again, so the fields are set whichever of
        // the two runs.
        relativeCheckNet = ((RelativeLayout) findViewById(R.id.relative_check_net));
        loadingLayout = (LinearLayout) findViewById(R.id.new_bridge_loading_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

        titleBar = (TitleLayout) findViewById(R.id.title_layout);
        titleBar.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
        titleBar.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.addLeftImageTag(R.drawable.nb_header_arrow);
        titleBar.setLeftLayoutListener(finishListener);
        titleBar.addRightTitle("确定");
        titleBar.setLeftTitleSize(16f);
        titleBar.setRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter stays null when the list failed to load or came back empty. Confirming
                // then only closes the screen.
                if (adapter != null) {
                    // selectedPosition starts at 0, so confirming without tapping a row picks the
                    // first agent.
                    TransforVisitorLogic.getInstance().requestConsult(adapter.getSelectedCsrId(), visitorId);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Assigned only when the filtered list is non-empty. onItemClick relies on that, since it can
     * fire only after the adapter is set.
     */
    private MyAdapter adapter;

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        csrListView = (ListView) findViewById(R.id.choose_csr_list_view);
        relativeCheckNet = ((RelativeLayout) findViewById(R.id.relative_check_net));
        loadingLayout = (LinearLayout) findViewById(R.id.new_bridge_loading_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

        GetTransForCsrListRequest request = new GetTransForCsrListRequest(siteId);
        // The request is asynchronous. Until it completes, the loading layout stays visible and
        // the list is empty.
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                // The loading layout is hidden on every outcome, including error responses.
                loadingLayout.setVisibility(View.GONE);
                if (response instanceof GetTransForCsrListRequest.GetTransForCsrListResponse) {
                    GetTransForCsrListRequest.GetTransForCsrListResponse res = (GetTransForCsrListRequest.GetTransForCsrListResponse) response;
                    if (res.data != null && res.data.transWaitorList != null) {
                        List<CsrEntity> csrList = new ArrayList<CsrEntity>();
                        String curUserId = AccountUtil.getAccountInstance().getCurrentUser().uid;
                        for (GetTransForCsrListRequest.GetTransForCsrListResponse.TransForCsr csr : res.data.transWaitorList) {
                            CsrEntity csrEntity = TeamCommunicationLogic.getInstance().getCsrById(csr.getCsrId());
                            // An agent is kept only if the local team data knows it, its status is
                            // 0 and it is not the current user. For example, from A (status 0), B
                            // (status 1) and the user's own id, only A is kept.
                            if (csrEntity != null && csrEntity.getStatus() == 0 && !csr.getCsrId().equals(curUserId)) {
                                csrList.add(new CsrEntity(csr.getCsrId(), csr.userName));
                            }
                        }
                        if (!csrList.isEmpty()) {
                            adapter = new MyAdapter(TransForCsrListActivity.this, csrList);
                            csrListView.setAdapter(adapter);
                            csrListView.setOnItemClickListener(TransForCsrListActivity.this);
                            // Returning here skips the empty state. Every other path, such as a
                            // wrong response type, missing data or nothing left after filtering,
                            // shows the empty layout and disables confirm.
                            return;
                        }
                    }
                }
                emptyLayout.setVisibility(View.VISIBLE);
                titleBar.setRightTitleEnable(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the selected index changes, and notifyDataSetChanged redraws the rows so the radio
        // mark moves.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Keeps its own reference to the list and its own single selected index. The built-in layout
     * passed to super is never used, because getView inflates a custom row.
     */
    class MyAdapter extends ArrayAdapter {

        private Context mContext;
        private List<CsrEntity> csrList;
        private int selectedPosition;

        public MyAdapter(Context context, List<CsrEntity> list) {
            super(context, android.R.layout.activity_list_item, list);
            mContext = context;
            csrList = list;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * Returns an empty string when the index is past the end of the list.
         */
        public String getSelectedCsrId() {
            if (csrList != null && selectedPosition < csrList.size()) {
                return csrList.get(selectedPosition).getId();
            }
            return "";
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is ignored.
            View view = View.inflate(mContext, R.layout.item_choose_csr, null);
            TextView csrName = (TextView) view.findViewById(R.id.csr_name);
            TextView radio = (TextView) view.findViewById(R.id.radio);

            csrName.setText(csrList.get(position).name);
            if (selectedPosition == position) {
                radio.setSelected(true);
            } else {
                radio.setSelected(false);
            }
            return view;
        }
    }

}
