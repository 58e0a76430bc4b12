/*
 * Shows an explanation screen with three section layouts, each shown or hidden by a boolean intent
 * extra, and closes when the title bar's left control is clicked. init looks up the title bar and
 * the three layouts in mainView and then applies the extras. initEvent dereferences titleBar, so
 * it needs init to have run first. The header, content and footer hooks are left empty, and
 * getUiScreen returns null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

/**
 * description: 客户说明activty
 */
public class CustomerExplainActivity extends CustomerBaseActivity {

    private BGATitleBar titleBar;
    private LinearLayout focusPointLayout;
    private LinearLayout busPointLayout;
    private LinearLayout willingnessLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_explain;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {
        // Only the left control does anything: it finishes this activity. The title, right and
        // secondary-right callbacks are empty, so clicks on them are ignored.
        titleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                CustomerExplainActivity.this.finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void init() {
        titleBar = (BGATitleBar) mainView.findViewById(R.id.title_bar);
        focusPointLayout = (LinearLayout) mainView.findViewById(R.id.customer_preposition_focus_point_layout);
        busPointLayout = (LinearLayout) mainView.findViewById(R.id.customer_preposition_position_layout);
        willingnessLayout = (LinearLayout) mainView.findViewById(R.id.customer_preposition_willingness_to_rate_layout);
        // 根据传递过来的数据去显示每个item
        boolean focusPoint = getIntent().getBooleanExtra("extrasFocusPoint", true);
        boolean bus = getIntent().getBooleanExtra("extrasBusPoint", true);
        boolean willingNess = getIntent().getBooleanExtra("extrasWillingNess", true);
        // getBooleanExtra falls back to true, so a section is shown unless the caller passes false
        // for its key. GONE also gives up the section's space, so the other sections close up. For
        // example, passing only extrasBusPoint=false hides just the position layout.
        if (focusPoint) {
            focusPointLayout.setVisibility(View.VISIBLE);
        } else {
            focusPointLayout.setVisibility(View.GONE);
        }
        if (bus) {
            busPointLayout.setVisibility(View.VISIBLE);
        } else {
            busPointLayout.setVisibility(View.GONE);
        }
        if (willingNess) {
            willingnessLayout.setVisibility(View.VISIBLE);

        } else {
            willingnessLayout.setVisibility(View.GONE);
        }
    }


}
