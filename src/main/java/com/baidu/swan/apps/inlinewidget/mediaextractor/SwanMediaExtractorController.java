/*
 * Binds a media extractor widget to the plugin command system. The constructor hooks the widget's
 * status callback and registers the load-metadata and release executors with the inherited command
 * dispatcher. Extracted metadata goes to the plugin callback as an onMediaMetadataExtracted event,
 * and a release notice drops that callback.
 */
package com.baidu.swan.apps.inlinewidget.mediaextractor;

import android.os.Bundle;

import com.baidu.swan.apps.inlinewidget.BaseInlineWidgetController;
import com.baidu.swan.apps.inlinewidget.mediaextractor.command.LoadMetaDataExecutor;
import com.baidu.swan.apps.inlinewidget.mediaextractor.command.ReleaseExecutor;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.util.SwanAppUtils;

/**
 * Controller for media extractor.
 */
public class SwanMediaExtractorController extends BaseInlineWidgetController<IMediaExtractor> {

    public SwanMediaExtractorController(final IMediaExtractor widget) {
        super(widget);
        inlineWidget.setStatusCallback(new IMediaExtractor.StatusCallback() {
            @Override
            public void onMetadataExtracted(final Bundle metaData) {
                // When the swan_inline_video_meta_data_ui switch is on (off by default), the event
                // is posted to the UI thread; otherwise it is sent on whatever thread the
                // extractor called from.
                if (SwanAppRuntime.getAbTest().getSwitch("swan_inline_video_meta_data_ui", false)) {
                    SwanAppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The null check is repeated inside the runnable because onReleased
                            // may clear the callback before the posted work runs.
                            if (null != pluginCallback) {
                                pluginCallback.onCallback(SwanMediaExtractorController.this,
                                        "onMediaMetadataExtracted", metaData);
                            }
                        }
                    });
                } else {
                    if (null != pluginCallback) {
                        pluginCallback.onCallback(SwanMediaExtractorController.this,
                                "onMediaMetadataExtracted", metaData);
                    }
                }
            }

            @Override
            public void onReleased() {
                if (null != pluginCallback) {
                    // After this, any metadata reported later is dropped, because both delivery
                    // paths test the callback for null.
                    pluginCallback = null;
                }
            }
        });
        commandDispatcher.addExecutor(new LoadMetaDataExecutor());
        commandDispatcher.addExecutor(new ReleaseExecutor());


    }

}
