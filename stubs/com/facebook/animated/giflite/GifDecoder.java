// Stand-in for Fresco's animated-gif-lite GifDecoder (not served by the registry): decodes the GIF's first frame as a still image.
package com.facebook.animated.giflite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

public class GifDecoder implements ImageDecoder {

    /** Null when the data is no image BitmapFactory can read. */
    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                 ImageDecodeOptions options) {
        Bitmap frame = BitmapFactory.decodeStream(encodedImage.getInputStream());
        if (frame == null) {
            return null;
        }
        return new CloseableStaticBitmap(frame, SimpleBitmapReleaser.getInstance(), qualityInfo, 0);
    }
}
