/*
 * Compresses a video off the main thread with SiliCompressor. The nested AsyncTask compresses in
 * doInBackground, then on the main thread dismisses the fragment's dialog and passes the output
 * path, or null after any failure, to the callback. The fragment field must be set before
 * execution, because the background step takes its context from it.
 */
package com.baidu.newbridge.utils;

import android.os.AsyncTask;

import com.baidu.newbridge.fragment.BaseFragment;
import com.iceteck.silicompressorr.SiliCompressor;

import java.net.URISyntaxException;

public class VideoCompressHelper {

    private VideoCompressHelper() {

    }

    public interface IVidoeCompressCallback {
        void onCompressed(String path);
    }

    private static class VideoCompressAsyncTask extends AsyncTask<String, Integer, String> {

        IVidoeCompressCallback callback;

        BaseFragment fragment;

        @Override
        protected String doInBackground(String... params) {
            return compressVideo(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String compressVideo(String... params) {
            try {
                // params[0] is the source and params[1] the destination; 960, 540 and 2160000 go
                // to the library as width, height and bitrate. Fewer than two params, or a null
                // fragment, throws here, is caught, and yields null.
                return SiliCompressor.with(fragment.requireContext()).compressVideo(params[0], params[1], 960, 540, 2160000);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread; the dialog is dismissed before the callback receives the
            // path.
            super.onPostExecute(path);
            if (fragment != null) {
                fragment.dismissDialog();
            }
            if (callback != null) {
                callback.onCompressed(path);
            }
        }

    }


}
