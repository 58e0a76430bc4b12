/*
 * Builds a TabMenu from an attribute set that supplies its selected and unselected icons, after
 * ResourcesManager is initialised with the activity. The menu is tested bare and through
 * FilterManager. The first test opens a tab's popup and closes it by clicking the mask. The second
 * gives FilterManager one parent with two children, opens the child list through the second tab
 * and picks a child. setUp gives each test a fresh activity and menu.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

    private Activity activity;
    private TabMenu tabMenu;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.baidu.commonkit.app.ResourcesManager.init(activity);
        tabMenu = new TabMenu(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selectedIcon, "@drawable/ic_drop_down_checked")
                .addAttribute(R.attr.unselectedIcon, "@drawable/ic_drop_down_checked")
                .build());
        activity.setContentView(tabMenu);
    }

    private TextView tab(int index) {
        // Tabs and dividers alternate in the first row, so tab i sits at 2 * i.
        return (TextView) ((ViewGroup) tabMenu.getChildAt(0)).getChildAt(index * 2);
    }

    @Test
    public void tabOpensItsPopupAndTheMaskClosesIt() {
        View first = new View(activity);
        View second = new View(activity);
        View content = new View(activity);
        // Titles and popup views pair by index, so tab 1 owns second, and opening it leaves first
        // hidden.
        tabMenu.setDropDownMenu(Arrays.asList("城市", "行业"), Arrays.asList(first, second), content);

        tab(1).performClick();
        assertTrue(tabMenu.isShowing());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, first.getVisibility());

        // Child 2 of the menu is the frame that holds the popups, and its child 1 is the mask.
        // Clicking the mask closes the menu and hides the popup's container.
        ViewGroup frame = (ViewGroup) tabMenu.getChildAt(2);
        frame.getChildAt(1).performClick();
        assertFalse(tabMenu.isShowing());
        assertEquals(View.GONE, ((View) second.getParent()).getVisibility());
    }

    @Test
    public void pickingAChildNamesTheTabAndReachesTheListener() {
        // One parent with id 1, whose two children have ids 10 and 11.
        CaseFilterNewBean.FeaturesBean parent = new CaseFilterNewBean.FeaturesBean();
        parent.mId = 1;
        parent.mText = "教育";
        parent.children = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            CaseFilterNewBean.ChildBean child = new CaseFilterNewBean.ChildBean();
            child.mId = 10 + i;
            child.mText = i == 0 ? "小学" : "中学";
            parent.children.add(child);
        }
        final List<Long> picked = new ArrayList<>();
        FilterManager filterManager = new FilterManager(tabMenu);
        filterManager.setLevelClickListener(new FilterManager.LevelClickListener() {
            @Override
            public void onLevelClick(long caseId) {
                picked.add(caseId);
            }
        });
        // The category list and its labels are empty, and the single parent goes to the list that
        // the second tab, tab(1), opens.
        filterManager.setup(new View(activity), "类目", new ArrayList<CaseFilterNewBean.CategorysBean>(),
                new ArrayList<String>(), "行业", Arrays.asList(parent));

        tab(1).performClick();
        ListView childList = (ListView) tabMenu.findViewById(R.id.child_list_view);
        // A ListView has no child rows until layout, so populateItems has Robolectric's shadow
        // create them and getChildAt(1) is not null.
        shadowOf(childList).populateItems();
        assertEquals(2, childList.getAdapter().getCount());
        // Clicking row 1 picks the child with id 11. The listener gets that id, the tab takes the
        // child's text, the menu closes and parentId keeps the parent's id of 1.
        childList.performItemClick(childList.getChildAt(1), 1, 1);

        assertEquals(Arrays.asList(11L), picked);
        assertEquals("中学", tab(1).getText().toString());
        assertFalse(tabMenu.isShowing());
        assertEquals(1, filterManager.parentId);
    }
}
