/*
 * Uploads a list of image files, one multipart POST per file, and reports each file's progress to
 * one UploadManagerListener. startUpload makes a BitmapDecodeTask for every path; the constructor
 * sends uploadWait. The task opens the file off the UI thread, then hands the stream to a
 * StreamUploadTask. That task builds the body from the shared uploadParams fields followed by the
 * file part, sends it through the HTTP service, and receives the request callbacks. A file's
 * result is always reported through uploadFinished: the response text on success, or an empty
 * string on failure or when the file cannot be opened.
 */
package com.baidu.hybrid.provider.page.selectimage.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.ChainInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传管理类
 */
public class UploadManager {
    private static final String TAG = "comp_upload";

    private Context context;
    private UploadManagerListener uploadListener;
    private String uploadUrl;
    private JSONObject uploadParams;
    private JSONArray uploadImgs;

    public UploadManager(Context context, String uploadUrl, JSONObject uploadParams, JSONArray uploadImgs) {
        this.context = context;
        this.uploadUrl = uploadUrl;
        // A null params object becomes an empty one, so send() can always iterate its keys.
        this.uploadParams = uploadParams == null ? new JSONObject() : uploadParams;
        this.uploadImgs = uploadImgs;
    }

    public void startUpload(UploadManagerListener listener) throws JSONException {
        // The listener must be set before the tasks are built, because each constructor already
        // calls uploadWait.
        this.uploadListener = listener;
        if (uploadImgs != null) {
            for (int i = 0; i < uploadImgs.length(); i++) {
                // A bad array entry throws JSONException out of this method, but tasks already
                // started still run.
                new BitmapDecodeTask(uploadImgs.getString(i)).execute();
            }
        }
    }

    class BitmapDecodeTask extends AsyncTask<String, Void, InputStream> {
        private String imgPath;

        public BitmapDecodeTask(String imgPath) {
            this.imgPath = imgPath;
            if (uploadListener != null) {
                uploadListener.uploadWait(imgPath);
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected InputStream doInBackground(String... params) {
            File oFile = new File(imgPath);
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(oFile));

            } catch (FileNotFoundException e) {
                // A missing file makes doInBackground return null, and upload() then reports it as
                // finished with an empty result.
                Log.e("111", "read inputstream error", e);
            }

            return bis;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            upload(result);
        }

        protected void upload(InputStream inputStream) {
            if (inputStream == null) {
                Log.w(TAG, "inputstream is empty, so not trigger uploading.");
                if (uploadListener != null) {
                    // An empty result string is also used for failed requests.
                    uploadListener.uploadFinished(imgPath, "");
                }
                return;
            }

            new StreamUploadTask(imgPath, inputStream).send();
        }
    }

    class StreamUploadTask implements RequestHandler {
        private String filePath;
        private InputStream fileStream;
        private int lastProgress = 0;

        public StreamUploadTask(String filePath, InputStream inputStream) {
            this.filePath = filePath;
            fileStream = inputStream;
        }

        @Override
        public void onRequestStart(Request request) {
            if (uploadListener != null) {
                uploadListener.uploading(filePath, 0);
            }
        }

        @Override
        public void onRequestFinish(Request request, Response response) {
            // The file stream is closed on both success and failure, because this handler owns it
            // once send() runs.
            closeStream();

            if (uploadListener != null) {
                byte[] responseData = (byte[]) response.getData();
                // The response bytes are decoded with the platform default charset.
                uploadListener.uploadFinished(filePath, "" + new String(responseData));
            }
        }

        @Override
        public void onRequestFailed(Request request, Response response) {
            closeStream();

            if (uploadListener != null) {
                uploadListener.uploadFinished(filePath, "");
            }
        }

        @Override
        public void onRequestProgress(Request request, int current, int max) {
            if (uploadListener != null) {
                if (max != 0) {
                    // For example, current 350 of max 1000 gives 35. With lastProgress at 30, 35
                    // is below 40, so nothing is reported. A max of 0 is skipped to avoid dividing
                    // by zero.
                    int percent = (int) (((float) current / max) * 100);

                    if (percent >= lastProgress + 10) { // 进度每增加10%才输出一次

                        lastProgress = percent;
                        uploadListener.uploading(filePath, percent);
                    }
                }
            }
        }

        private void send() {
            // The boundary is a random long seeded with the current time. It separates the parts
            // and must not appear in the body.
            String boundary = "----------ANDRIOD_" + Long.toString(new Random(System.currentTimeMillis()).nextLong());
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            headers.add(new BasicNameValuePair("Connection", "keep-alive"));
            headers.add(new BasicNameValuePair("Charset", "UTF-8"));
            headers.add(new BasicNameValuePair("Content-Type", "multipart/form-data; boundary=" + boundary));

            List<InputStream> fullData = new LinkedList<InputStream>();

            // Each param becomes a text part. A value that cannot be read as a string is sent as
            // empty.
            Iterator<String> keys = uploadParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = "";
                try {
                    value = uploadParams.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String fieldContext = "Content-Disposition: form-data; name=\"" + key + "\"";
                String data = "--" + boundary + "\r\n" + fieldContext + "\r\n\r\n" + value + "\r\n";
                fullData.add(new StringInputStream(data));
            }

            // The filename is the text after the last slash. A path with no slash is used whole,
            // because lastIndexOf returns -1.
            String fileContext = "Content-Disposition: form-data; name=\"file\"; filename=\"" + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"";
            String data = "--" + boundary + "\r\n" + fileContext + "\r\n\r\n";
            fullData.add(new StringInputStream(data));
            fullData.add(fileStream);

            // The closing boundary ends with two dashes to mark the end of the multipart body.
            data = "\r\n--" + boundary + "--\r\n";
            fullData.add(new StringInputStream(data));

            ChainInputStream chainInputStream = new ChainInputStream(fullData.toArray(new InputStream[fullData.size()]));
            // Caching is disabled, so every upload is sent to the server.
            BasicMApiRequest request = new BasicMApiRequest(uploadUrl, "POST", chainInputStream, CacheType.DISABLED, null, headers);
            ServiceManager.instance().httpService().exec(request, this);
        }

        private void closeStream() {
            if (fileStream != null) {
                try {
                    fileStream.close();
                    // The field is cleared only after a successful close, so a later call does
                    // nothing.
                    fileStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
