package com.baidu.topsaler.customui.nestpagedataloader;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class NestPageDataLoader$1 implements android.view.View.OnClickListener {
	com.baidu.topsaler.customui.nestpagedataloader.NestPageDataLoader this$0;
	
	NestPageDataLoader$1(final com.baidu.topsaler.customui.nestpagedataloader.NestPageDataLoader loader) {
        super();
        this.this$0 = loader;
    }
	
	@Override
	public void onClick(android.view.View view) {
        // Reruns the full initial load, loading view included, then records the click for
        // analytics.
        this.this$0.loadTask();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
