/*
 * Shows a tab strip and pager with one page of quick phrases per team member. It reads the member
 * map from TeamCommunicationLogic and skips the signed-in user and entries flagged isRainBow. The
 * remaining ids and names go to an adapter: its tabs show the names, and its pages are
 * CommLanguageTeamItemFragment instances built from position and id. The empty layout is shown
 * when the map is null or empty, or when filtering leaves no one.
 */
package com.baidu.newbridge.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.view.indicator.ColorBar;
import com.baidu.newbridge.view.indicator.IndicatorViewPager;
import com.baidu.newbridge.view.indicator.OnTransitionTextListener;
import com.baidu.newbridge.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description:快捷用语
 */

public class CommLanguageTeamFragment extends BaseFragment {

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_language_team_fragment;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) mLayoutMain.findViewById(R.id.moretablelt);
        ViewPager viewPager = (ViewPager) mLayoutMain.findViewById(R.id.vpmore);
        LinearLayout emptyView = (LinearLayout) mLayoutMain.findViewById(R.id.empty_layout);
        // Selected and unselected tab text get different colours and sizes, and the scroll bar
        // uses the selected colour so it matches the active tab.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.rgb(0x21, 0x96, 0xF3), Color.GRAY).setSize(15.599999f, 12));
        indicatorView.setScrollBar(new ColorBar(getContext(), Color.rgb(0x21, 0x96, 0xF3), 4));
        // Keeps up to two pages on each side of the current one alive, so nearby member lists are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        Map<String, CsrEntity> csrItems = TeamCommunicationLogic.getInstance().getCsrMap();
        // With no map, or an empty one, no adapter is set and only the empty layout is shown.
        if (csrItems != null && !csrItems.isEmpty()) {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (CsrEntity entity : csrItems.values()) {
                // The signed-in user is looked up for each entry, and when no one is signed in
                // this check skips nobody; ids are compared ignoring case.
                if (AccountUtil.getAccountInstance().getCurrentUser() != null) {
                    String currentUserUid = AccountUtil.getAccountInstance().getCurrentUser().getUid();
                    if (entity.id.equalsIgnoreCase(currentUserUid)) {
                        continue;
                    }
                }
                //彩虹屁
                if (entity.isRainBow) {
                    continue;
                }
                // Ids and names are appended together, so the same index in both lists names the
                // same member, and the adapter relies on that pairing.
                ids.add(entity.id);
                names.add(entity.name);
            }
            indicatorViewPager.setAdapter(new CommLanguageTeamAdapter(ids, names, getChildFragmentManager()));
            if (ids.size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Copies the given lists into its own, so the tab count and per-tab data stay fixed for the
     * adapter's lifetime.
     */
    private class CommLanguageTeamAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private List<String> ids = new ArrayList<>();
        private List<String> names = new ArrayList<>();

        public CommLanguageTeamAdapter(List<String> ids, List<String> names, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.ids.addAll(ids);
            this.names.addAll(names);
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Reuses a recycled tab view when one is given; the layout's root must be a
                // TextView because of the cast below.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.tab_mark_number, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(names.get(position));

            // Tab width is the measured text width times 1.3 plus 8dp; for example, 100px of text
            // on a density-2 screen gives 130 + 16 = 146px.
            int width = (int) (measureTextWidth(textView) * 1.3f);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            textView.setWidth(width + padding);
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as gone on a data change,
            // so pages are re-created rather than reused.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            CommLanguageTeamItemFragment commLanguageItemFragment = new CommLanguageTeamItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("intent_int_index", position);
            // These keys must match the ones read in CommLanguageTeamItemFragment.onLazyInit, and
            // the id chooses whose phrases that page requests.
            bundle.putString("intent_string_id", ids.get(position));
            commLanguageItemFragment.setArguments(bundle);
            return commLanguageItemFragment;
        }

        /**
         * Returns the right edge of the text's drawn bounds (width plus left offset), or 0 for a
         * null view; for example, bounds with left 2 and width 98 give 100.
         */
        private int measureTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect r = new Rect();
            String text = textView.getText().toString();
            TextPaint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), r);
            return r.width() + r.left;
        }
    }

}
