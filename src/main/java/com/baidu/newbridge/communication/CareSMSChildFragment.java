/*
 * Lets the user pick one string from a list passed in by the host Activity's Intent, and reports
 * the pick back through EventBus. init reads the choice type, the preselected text and the
 * choices, sets the title from the type and fills the list. Tapping a row updates selectedText,
 * which the adapter uses to redraw the check marks. The right title button posts a
 * CareSelectionEvent with selectedText and the type, then finishes the Activity; the left one just
 * finishes it.
 */
package com.baidu.newbridge.communication;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.component.SelectSysVoiceItemViewCare;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description //明网通用来选时间的地址的fragment
 */

public class CareSMSChildFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.titleBar)
    BGATitleBar titleBar;
    @BindView(R.id.listView)
    ListView listView;
    private ArrayList<String> choiceList;
    /**
     * Holds the current pick and is shared with the adapter's selectedText. It starts as the
     * Intent's result_str, so confirming without tapping sends that preset value.
     */
    private String selectedText;
    private SelectVoiceAdapter adapter;
    private TIPTYPE tipType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_list;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
        tipType = (TIPTYPE) getActivity().getIntent().getSerializableExtra("tip_type");
        selectedText = getActivity().getIntent().getStringExtra("result_str");
        // tip_type must be present, because switching on a null enum throws NullPointerException.
        switch (tipType) {
            //设置标题
            case MOBILE:
                titleBar.setTitleText("手机号");
                break;
            case COURSE:
                titleBar.setTitleText("课程");
                break;
            case TIME:
                titleBar.setTitleText("时间");
                // TIME hides the list, so only a preset result_str can be confirmed.
                listView.setVisibility(View.GONE);
                break;
            case ADDR:
                titleBar.setTitleText("上课地点");
                break;
            default:
                break;
        }
        choiceList = getActivity().getIntent().getStringArrayListExtra("string_array_choice");
        // With a null or empty list no adapter or click listener is set, so selectedText can only
        // come from result_str.
        if (choiceList != null && !choiceList.isEmpty()) {
            List<SelectVoiceItemBean> items = new ArrayList<>();
            for (String str : choiceList) {
                items.add(new SelectVoiceItemBean(str));
            }
            adapter = new SelectVoiceAdapter(requireContext(), items);
            adapter.selectedText = selectedText;
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void prepareHeaderView() {
        titleBar.setLeftText("取消");
        titleBar.setRightText("确定");
        //设置点击事件
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickLeftCtv() {
                // Exceptions here, such as a null Activity once the fragment is detached, are only
                // printed.
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }

            @Override
            public void onClickRightCtv() {
                //                 点击完成按钮后的操作
                try {
                    // A null or empty selection shows a toast and keeps the screen open.
                    if (TextUtils.isEmpty(selectedText)) {
                        ToastUtil.showToast("请选择一项");
                    } else {
                        EventBus.getDefault().post(new CareSelectionEvent(selectedText, tipType));
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tapped bean is checked here. The other rows are unchecked when
        // notifyDataSetChanged makes getView compare their text with selectedText.
        SelectVoiceItemBean item = adapter.getItem(position);
        item.setCheck(true);
        selectedText = item.getText();
        adapter.selectIndex = position;
        adapter.selectedText = selectedText;
        adapter.notifyDataSetChanged();
        // Forwards the click to the analytics auto-track helper.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    /**
     * Draws each row as a SelectSysVoiceItemViewCare and sets every bean's check flag from
     * selectedText on each bind, matching by text rather than by position.
     */
    public static class SelectVoiceAdapter extends ArrayAdapter<SelectVoiceItemBean> {
        public int selectIndex;

        public String selectedText;

        public SelectVoiceAdapter(Context context, List<SelectVoiceItemBean> objects) {
            // Resource id 0 is passed because getView builds its own row views.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new SelectSysVoiceItemViewCare(getContext());
            }
            SelectSysVoiceItemViewCare view = (SelectSysVoiceItemViewCare) convertView;
            SelectVoiceItemBean item = getItem(position);
            // Example: choices [A, B] with selectedText B bind as A unchecked and B checked.
            // Duplicate texts would all show as checked, and an empty selection unchecks every
            // row.
            if (!TextUtils.isEmpty(selectedText)) {
                if (selectedText.equals(item.getText())) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
            } else {
                item.setCheck(false);
            }
            view.updateUI(item);
            return convertView;
        }
    }


}
