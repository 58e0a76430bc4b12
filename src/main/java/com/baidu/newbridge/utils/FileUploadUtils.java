/*
 * Uploads a local file as a multipart POST with a session cookie on background tasks, keyed in a
 * shared static map by the user quota id. It reports percent progress and a status of 1 or 0
 * through the listener types of the download utility. upload marks any earlier task under the same
 * key as replaced before cancelling it, so that task stays silent. pauseAll, resumeAll and
 * cancelAll work on a shared paused flag and a set of paused tasks, which the upload loop checks
 * after each chunk. Callbacks remove the map entry and add successful keys to finishedNames.
 */
package com.baidu.newbridge.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class FileUploadUtils {

    // Status hook for task events; intentionally does nothing.
    public static void log(String info){
    }

    /**
     * Keyed by userQuotaId for tasks started through upload; a task with no bcsName is keyed by
     * its url.
     */
    private static Map<String,UploadTask> uploadTasks = Collections.synchronizedMap(new HashMap<String,UploadTask>());
    /**
     * Keys of uploads that got HTTP 200; this class never removes them.
     */
    private static HashSet<String> finishedNames = new HashSet<String>();

    private static HashSet<UploadTask> pausedTasks = new HashSet<FileUploadUtils.UploadTask>();

    /**
     * Shared by all upload tasks; while true, workers block between chunks and the callbacks skip
     * both the listener and the removal.
     */
    private static boolean paused = false;

    public static void upload(String token,String userId,String certId,String userQuotaId,String localFile, FileDownloadUtils.ProgressListener progressListener,FileDownloadUtils.onTaskCompleteListener completeListener) {
    	
    	// Marking the old task replaced before cancelling it keeps its listener quiet and keeps
    	// its onCancelled from removing the entry that startTask puts next.
    	if(uploadTasks.containsKey(userQuotaId)){
    		UploadTask previous = uploadTasks.get(userQuotaId);
    		previous.replaced = true;
    		previous.cancel(true);
    	}
        String bcsName = userQuotaId;
        // Example: userQuotaId "q2", userId "u1" and certId "c3" give the current web URL followed
        // by "upload/q2/u1/c3/4".
        String uploadUrl = DebugSetConfig.getInstance().getCurrentWebUrl() + "upload/" + userQuotaId+ "/" + userId + "/" + certId + "/4";
        // Example: token "abc" and certId "c3" give the Cookie header value
        // "__cookies_token__=abc;USERID=c3".
        String cookie = "__cookies_token__=" + token + ";USERID=" + certId;
        UploadTask task = new UploadTask(uploadUrl,bcsName,cookie,localFile, progressListener,completeListener);
        startTask(bcsName, task);
    }

    private static void startTask(String fileName,UploadTask task) {
        // Registered before execute, so queryProgress finds it at once.
        uploadTasks.put(fileName,task);
        task.execute(0);
        // Any new upload lifts a global pause, so tasks held by pauseAll continue as well.
        if (paused) {
            paused = false;

        }
    }

    public static boolean hasRunningTasks() {
        return !uploadTasks.isEmpty();
    }

    /**
     * Lookups succeed only with the key upload registered under, which is userQuotaId. A live task
     * wins over the finished set, and -1 means the key is unknown.
     */
    public static int queryProgress(String localFile,FileDownloadUtils.ProgressListener progressListener) {
        if (uploadTasks.containsKey(localFile)) {
            UploadTask task = uploadTasks.get(localFile);
            task.progressListener = progressListener;
            return task.getProgress();
        }

        if (finishedNames.contains(localFile)) {
            return 100;
        }

        return -1;
    }

    public static void cancelTask(String localFile) {
        if (uploadTasks.containsKey(localFile)) {
            UploadTask task = uploadTasks.get(localFile);
            // The task's onCancelled runs later and removes the same key again, which has no
            // further effect once the key is gone.
            synchronized (FileUploadUtils.class) {
                task.cancel(true);
                uploadTasks.remove(localFile);
            }
        }
    }

    public static void pauseAll() {
        // Tasks keep their connections open and block after their current 1024-byte chunk.
        paused =true;
        if (!uploadTasks.isEmpty()) {
        	// Working on a snapshot copy keeps the loop clear of concurrent changes to the shared
        	// map.
        	Map<String,UploadTask> tasks = new HashMap<String, UploadTask>();
            tasks.putAll(uploadTasks);
            for(String id : tasks.keySet()){
            	if(tasks.get(id) != null){
					pausedTasks.add(tasks.get(id));
				}
            }
        }
    }

    public static void cancelAll() {
        if (!uploadTasks.isEmpty()) {
        	Map<String,UploadTask> tasks = new HashMap<String, UploadTask>();
            tasks.putAll(uploadTasks);
            for(String id : tasks.keySet()){
            	if(tasks.get(id) != null){
					tasks.get(id).cancel(true);
				}
            }
        }
        // Clearing the flag lets cancelled tasks that are waiting in waitIfPaused exit.
        paused = false;
        pausedTasks.clear();
    }

    /**
     * Each paused task that is still registered is marked replaced and cancelled silently. A fresh
     * copy then takes over its key and sends the whole file again from the start.
     */
    public static void resumeAll() {
        if (!uploadTasks.isEmpty()) {
        	Map<String,UploadTask> tasks = new HashMap<String, UploadTask>();
            tasks.putAll(uploadTasks);
            for(String id : tasks.keySet()){
            	if(tasks.get(id) != null && pausedTasks.contains(tasks.get(id))){
					// Called only to set replaced; the returned copy is discarded.
					tasks.get(id).duplicate();
					tasks.get(id).cancel(true);
				}
            }
        }

        // Cleared before the copies start, so they do not block right after their first chunk.
        paused = false;
        for (UploadTask task : pausedTasks) {
            UploadTask latest = task.duplicate();

            if(latest.bcsName != null){
            	uploadTasks.put(latest.bcsName,latest);
            }else{
            	uploadTasks.put(latest.url,latest);
            }
            latest.execute(0);
        }
        pausedTasks.clear();
    }

    public static class UploadTask extends AsyncTaskEx<Integer, Integer, Integer> {
        private String url;
        /**
         * Sent unchanged as the Cookie header; duplicate passes it on to the copy.
         */
        private String cookie;
        public FileDownloadUtils.ProgressListener progressListener = null;
        public String fileName;
        private int progress = 0;
        private String bcsName = null;

        private FileDownloadUtils.onTaskCompleteListener completeListener = null;

        /**
         * Set by duplicate or by upload; it suppresses the listener call and the map removal in
         * both callbacks.
         */
        private boolean replaced = false;

        public UploadTask(String url,String cookie, String fileName, FileDownloadUtils.ProgressListener progressListener,FileDownloadUtils.onTaskCompleteListener completeListener) {
            this.url = url;
            this.cookie = cookie;
            this.progressListener = progressListener;
            this.completeListener = completeListener;
            this.fileName = fileName;
        }

        public UploadTask(String url,String bcsName, String cookie, String fileName, FileDownloadUtils.ProgressListener progressListener,FileDownloadUtils.onTaskCompleteListener completeListener) {
            this.url = url;
            this.bcsName = bcsName;
            this.cookie = cookie;
            this.progressListener = progressListener;
            this.completeListener = completeListener;
            this.fileName = fileName;
        }

        public UploadTask duplicate() {
            replaced = true;
            
            if(bcsName != null){
            	return new UploadTask(url,bcsName, cookie, fileName, progressListener,completeListener);
            }else{
            	return new UploadTask(url, cookie, fileName, progressListener,completeListener);
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            DataOutputStream os = null;
            try {
            	URL connectURL = new URL(url);
	            HttpURLConnection con = (HttpURLConnection) connectURL.openConnection();
	            String BOUNDARY = "*****";
				// Chunked streaming sends the body in 102400-byte chunks instead of buffering the
				// whole file to compute Content-Length.
				con.setChunkedStreamingMode(102400);
	            // Both timeouts are 100000 ms, so a stalled read or connect fails after 100
	            // seconds and takes the catch path.
	            con.setReadTimeout(100000);
	            con.setConnectTimeout(100000);
	            con.setDoInput(true);
	            con.setDoOutput(true);
	            con.setUseCaches(false);
	            con.setRequestMethod("POST");
	            con.setRequestProperty("Connection", "Keep-Alive");
	            con.setRequestProperty("Charset", "UTF-8");
	            // The same BOUNDARY string opens the file part below and closes the body after the
	            // file bytes.
	            con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + BOUNDARY);
	            con.setRequestProperty("Cookie", cookie);
	            os = new DataOutputStream(con.getOutputStream());
	            StringBuffer StrBuf = new StringBuffer();
	            StrBuf.append("--" + BOUNDARY + "\r\n");
	            // The form field is "uploadedfile", and the whole local path is sent as the
	            // filename.
	            StrBuf.append("Content-Disposition: form-data; name=\"uploadedfile\";"+ "filename=\"" + fileName+ "\"\r\n\r\n");
	            os.write(StrBuf.toString().getBytes("UTF-8"));
	            int bytes = 0;
	            FileInputStream is = new FileInputStream(fileName);
	            File file = new File(fileName);
	            // An empty file skips the loop entirely, so the body holds only the part header
	            // and the closing boundary, and no division by zero happens.
	            long length = file.length();
	            long total = 0;
	            byte[] bufferOut = new byte[1024];
	            while ((bytes = is.read(bufferOut)) != -1) {
	                os.write(bufferOut, 0, bytes);
	                total += bytes;
	                if (progressListener != null) {
	                    // Example: 512 bytes sent of a 2048-byte file give 51200 / 2048 = 25
	                    // percent.
	                    int temp = (int)Math.min((total * 100) / length, 100);
	                    if (temp != progress) {
	                        progress = temp;
	                        publishProgress(progress);
	                    }
	                }
	
	                waitIfPaused();
	
	                // Checked after every chunk, so cancellation stops the body mid-stream and the
	                // task returns 0.
	                if (isCancelled()) {
	                    is.close();
	                    return 0;
	                }
	            }
	            // The closing delimiter is the boundary with a trailing "--", which ends the
	            // multipart body.
	            os.write(("\r\n" + "--" + BOUNDARY + "--" + "\r\n").toString() .getBytes("UTF-8"));
	            is.close();
	            os.flush();
	            // getInputStream throws for HTTP error statuses of 400 and above, which sends
	            // those cases to the catch block with result 0.
	            InputStream input = con.getInputStream();
	            StringBuffer strBuf2 = new StringBuffer();
	            int iValue = 0;
	            while ((iValue = input.read()) != -1)
	            {
	                strBuf2.append((char) iValue);
	            }
	            // Only status 200 counts as success; any other code that still returns a body
	            // gives 0.
	            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                return 1;
	            }
	            return 0;
            } catch (Exception e) {
            	try {
					// On failure the task waits 3 s and then any pause before it returns 0, so the
					// failure is reported once the pause ends.
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					 e1.printStackTrace();
				}
            	waitIfPaused();
                return 0;
            }finally{
            	// Closing the output stream happens on every exit; the file stream is closed on
            	// the normal and the cancel paths inside the try block.
            	if (os != null) {
                	try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
            }
        }
        
        protected void waitIfPaused() {
            while(paused && !isCancelled()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e ) {
                	e.printStackTrace();
                }
            }
        }

		@Override
		protected void onPreExecute() {
			log("开始");
		}

        @Override
        protected void onPostExecute(Integer result) {
            // The message is always empty for uploads, and nothing is sent for replaced tasks or
            // during a pause.
            if (completeListener != null && !replaced && !paused) {
                completeListener.onTaskComplete(result,"");
                log("结束");
            }

            // A task without bcsName was registered under its url, so that is the key used below.
            if(bcsName == null){
            	bcsName = url;
            }

            if (!replaced && !paused) {
                uploadTasks.remove(bcsName);
            }

            // Recorded even when the task was replaced or a pause was active.
            if(result == 1) {
                finishedNames.add(bcsName);
            }
        }

        @Override
        protected void onCancelled() {
            if (completeListener != null && !replaced && !paused) {
                completeListener.onTaskComplete(0,"");
                log("取消");
            }

            if(bcsName == null){
            	bcsName = url;
            }

            // Removes whatever entry is under the key, without checking that it belongs to this
            // task.
            if (!replaced && !paused) {
            	uploadTasks.remove(bcsName);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (progressListener != null) {
                progressListener.onProgress(progress[0]);
            }
        }

		public int getProgress() {
			return 0;
		}
    }
    
}
