/*
 * A guide popup inflated from the custom_guide layout and centred horizontally on screen, above
 * its target by default. Its "know" button closes it and shows the next guide in the list.
 */
package com.baidu.newbridge.utils.guide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.guide.BaseGuideView;
import com.baidu.newbridge.utils.guide.GuidePopManger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CustomGuide extends BaseGuideView {

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_guide, null, true);
        view.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal must come first: it clears the showing flag, and without that show()
                // would return without placing the next guide.
                GuidePopManger.getInstance().dismissGuide(getTag());
                GuidePopManger.getInstance().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    @Override
    public int[] getOffset() {
        // Returns the base offset unchanged.
        return super.getOffset();
    }

    @Override
    public int getAlignMode() {
        return 1;
    }

    @Override
    public String getTag() {
        return "TAG_CUSTOM";
    }
}
