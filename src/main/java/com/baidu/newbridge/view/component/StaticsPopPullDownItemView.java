/*
 * A pull-down list row that shows one site entry. Callers must bind it through updateUISiteEntity,
 * because the inherited updateUI is left empty and sets nothing.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.entity.SiteEntity;
import com.baidu.newbridge2019.R;

public class StaticsPopPullDownItemView extends BaseMsgDetailListView {
    public StaticsPopPullDownItemView(Context context) {
        super(context);
        baseView = (TextView) findViewById(R.id.tv_item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_pop_pull_down_staitics_txt;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean data) {

    }

    /**
     * Builds the label from the URL. A fixed prefix is added when entrustStatus is 5, and the
     * sender name is added in parentheses when it is not empty. For example, url "a.com", status 5
     * and fromUserName "u" give "已解除_a.com (u)".
     */
    public void updateUISiteEntity(SiteEntity data) {
        String url = data.url;
        if (data.entrustStatus == 5) {
            url = "已解除_" + url;
        }
        if (!TextUtils.isEmpty(data.fromUserName)) {
            url = url + " (" + data.fromUserName + ")";
        }
        baseView.setText(url);
        // Both branches set visibility, so a recycled row never keeps the previous entry's choose
        // mark.
        if (data.isChoose) {
            findViewById(R.id.has_choose).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.has_choose).setVisibility(GONE);
        }
    }

}
