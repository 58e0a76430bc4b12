package com.baidu.swan.apps.inlinewidget.mediaextractor;

import android.os.Bundle;

import com.baidu.swan.apps.inlinewidget.IInlineWidget;

import java.util.Map;

/**
 * Interface for media extractor.
 */
public interface IMediaExtractor extends IInlineWidget {

    /**
     * Sets the data source to extract the metadata from.
     * @param path The path
     * @param headers Headers
     */
    void setDataSource(String path, Map<String, String> headers);

    /**
     * Sets the status callback for monitor the status changed.
     * @param callback The callback
     */
    void setStatusCallback(StatusCallback callback);

    /**
     * Release the extractor.
     */
    void release();

    /**
     * Callback for extracted metadata and the releasing of the extractor.
     */
    interface StatusCallback {

        /**
         * This method is called when the metadata is extracted.
         *
         * @param metaData Metadata
         */
        void onMetadataExtracted(Bundle metaData);

        /**
         * This method is called when the extractor is released.
         */
        void onReleased();
    }

}
