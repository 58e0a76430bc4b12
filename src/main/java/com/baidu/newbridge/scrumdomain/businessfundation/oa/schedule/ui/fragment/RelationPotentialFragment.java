/*
 * Relation list tab that passes type 1 to the shared presenter; all other behavior comes from
 * BaseRelationFragment.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.RelationPeopleView;

/**
 * 潜在客户表-关联人员
 */
public class RelationPotentialFragment extends BaseRelationFragment implements RelationPeopleView {
    @Override
    public int getType() {
        return 1;
    }
}
