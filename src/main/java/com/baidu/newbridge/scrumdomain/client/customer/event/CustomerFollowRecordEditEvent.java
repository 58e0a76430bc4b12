/*
 * Carries one AddEditFollowModel by reference, so changes made to that object later are visible
 * through the event.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

import com.baidu.newbridge.scrumdomain.client.customer.model.AddEditFollowModel;

public class CustomerFollowRecordEditEvent {
    public AddEditFollowModel followModel;

    public CustomerFollowRecordEditEvent(AddEditFollowModel followModel) {
        this.followModel = followModel;
    }
}
