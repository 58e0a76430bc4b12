/*
 * Abstract base for customer detail fragments that declares the callback that receives selected
 * tags, as ids and as names.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import java.util.List;

public abstract class CustomerDetailBaseFragment extends CustomerBaseFragment {

    public interface OnYesBtnClickListener {
        void onTagIdsSelected(List<Long> tagIds);

        void onTagNamesSelected(List<String> tagNames);


    }


}
