/*
 * A guide popup inflated from the more_app_guide layout, placed below its target with an upward
 * arrow and centred over it. Its "know" button closes it and moves on to the next guide.
 */
package com.baidu.newbridge.utils.guide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.guide.BaseGuideView;
import com.baidu.newbridge.utils.guide.GuidePopManger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MoreAppGuide extends BaseGuideView {

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.more_app_guide, null, true);
        view.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same order as in the other guides: dismissal clears the showing flag, so
                // show() can then place the next one.
                GuidePopManger.getInstance().dismissGuide(getTag());
                GuidePopManger.getInstance().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }


    @Override
    public int getPosition() {
        // A non-zero value, so the manager positions the popup below its target.
        return 1;
    }

    @Override
    public String getTag() {
        return "TAG_MORE_APP";
    }
}
