/*
 * Relation list tab that passes type 2 to the shared presenter and takes all loading and search
 * behavior from BaseRelationFragment.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.RelationPeopleView;

public class RelationCustomerFragment extends BaseRelationFragment implements RelationPeopleView {
    @Override
    public int getType() {
        return 2;
    }
}
