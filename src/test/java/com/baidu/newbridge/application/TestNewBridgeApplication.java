/*
 * Prepares sound playback and image loading around the application's own start.
 */
package com.baidu.newbridge.application;

import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app under Robolectric: the media player is a device, so every sound the app loads plays as
 * a short clip before NewBridgeApplication starts. The image pipeline's native memory can't load
 * on the JVM and its pooled decoding needs bitmap reuse, so once the app has started it, Fresco
 * runs again on Java heap buffers and decodes each picture with the platform's BitmapFactory.
 */
public class TestNewBridgeApplication extends NewBridgeApplication {

    @Override
    public void onCreate() {
        // Every loaded source reports a 1000 ms duration and no preparation delay; this is set
        // before super.onCreate so that sounds loaded during the start already get it.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
        // super.onCreate has already initialized Fresco, so it is shut down before it is
        // initialized again with the test configuration.
        Fresco.shutDown();
        // Each picture's encoded stream is decoded into a bitmap and wrapped with the quality
        // passed in and a rotation of 0, to be released through SimpleBitmapReleaser.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(), quality, 0))
                .experiment().setNativeCodeDisabled(true).build());
    }
}
