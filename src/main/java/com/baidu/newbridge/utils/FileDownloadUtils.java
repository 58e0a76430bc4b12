/*
 * Downloads a file over HTTP into a local path on background tasks and reports percent progress
 * and a final status through listeners. Each task is kept in a shared static map under a key (the
 * user id for tasks started by download), so a new download for the same key cancels the old one,
 * and queryProgress and cancelTask can find the task. pauseAll sets a shared flag that every
 * worker loop polls between chunks and records the current tasks. resumeAll cancels those tasks
 * and starts fresh copies. The task callbacks remove the map entry and record successful keys in
 * finishedNames, so queryProgress can still answer 100 after a task is gone.
 */
package com.baidu.newbridge.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class FileDownloadUtils {

    // Status hook for task events; intentionally does nothing.
    public static void log(String info) {
    }

    /**
     * In this class tasks report 1 when the whole stream was written and 0 on failure or
     * cancellation, together with an error message.
     */
    public static interface onTaskCompleteListener{
    	public void onTaskComplete(int taskStatus,String errorMessage);
    }

    /**
     * Receives a percentage capped at 100, and only when it differs from the last value sent.
     */
    public static interface ProgressListener {
        public void onProgress(int progress);
    }
    
    /**
     * Maps a task key to its live task; it is read and written both by the static methods and by
     * the task callbacks.
     */
    private static Map<String,DownloadTask> taskMap = Collections.synchronizedMap(new HashMap<String,DownloadTask>());


    /**
     * Keys whose task ended with result 1; nothing in this class removes them, so queryProgress
     * keeps answering 100 for them.
     */
    private static HashSet<String> finishedNames = new HashSet<String>();

    /**
     * Filled by pauseAll, then drained either by resumeAll, which restarts each task, or by
     * cancelAll, which drops them.
     */
    private static HashSet<DownloadTask> pausedTasks = new HashSet<FileDownloadUtils.DownloadTask>();

    /**
     * Shared by every task: while true, the worker loops sleep in waitIfPaused and the callbacks
     * neither notify the listener nor remove the map entry.
     */
    private static boolean paused = false;
    public static void download(String userId,String userQuotaId,String ticket,
    		String fileName,long contentLength,ProgressListener progressListener,onTaskCompleteListener completeListener) {
        
        // Example: userId "u1", userQuotaId "q2" and ticket "t3" give the current web URL followed
        // by "download/u1/q2/t3/4/u1".
        String downloadUrl = DebugSetConfig.getInstance().getCurrentWebUrl() + "download/" + userId+ "/" + userQuotaId + "/" + ticket + "/" + 4 +"/"+userId;

        // The six-argument constructor sets bcsName to userId, so the task's callbacks later
        // address the same map key that startTask uses.
        DownloadTask task = new DownloadTask(downloadUrl, userId, fileName,contentLength, progressListener,completeListener);

        // The old task is cancelled without being marked replaced, so its listener still gets a
        // cancel report; the identity check in onCancelled stops it from removing the entry of the
        // task registered next.
        if(taskMap.containsKey(userId)){
        	taskMap.get(userId).cancel(true);
        }

        startTask(userId, task);
    }
    
    private static void startTask(String name,DownloadTask task) {
    	// Registering before execute lets queryProgress and cancelTask find the task at once.
    	taskMap.put(name,task);
        task.execute(0);
        // Starting any task clears the global pause, so tasks blocked by an earlier pauseAll carry
        // on too, while pausedTasks still holds them.
        if (paused) {
            paused = false;
        }
    }

    public static int queryProgress(String userId,ProgressListener progressListener) {
        // A running entry takes priority over finishedNames, and the caller's listener replaces
        // the old one for all later progress updates.
        if (taskMap.containsKey(userId)) {
            DownloadTask task = taskMap.get(userId);
            task.progressListener = progressListener;
            return task.getProgress();
        }

        if (finishedNames.contains(userId)) {
            return 100;
        }

        // -1 means the key is neither running nor finished.
        return -1;
    }

    public static void cancelTask(String userId) {
        if (taskMap.containsKey(userId)) {
            DownloadTask task = taskMap.get(userId);
            // The task's own onCancelled then finds no entry, or a different one, so it removes
            // nothing more.
            synchronized (FileDownloadUtils.class) {
                task.cancel(true);
                taskMap.remove(userId);
            }
        }
    }
    
    public static boolean hasRunningTasks(){
    	// Paused tasks stay in the map, so this is also true while everything is paused.
    	return !taskMap.isEmpty();
    }

    public static void pauseAll() {
        // The flag is set first, so each worker stops after its current chunk; its thread and
        // connection stay open while it waits.
        paused = true;
        if (!taskMap.isEmpty()) {
            // Iterating a snapshot avoids holding the synchronized map's lock during the loop.
            Map<String,DownloadTask> tasks = new HashMap<String, DownloadTask>();
            tasks.putAll(taskMap);
            for(String id : tasks.keySet()){
            	if(tasks.get(id) != null){
					pausedTasks.add(tasks.get(id));
				}
            }
        }
    }

    public static void cancelAll() {
        if (!taskMap.isEmpty()) {
            Map<String,DownloadTask> tasks = new HashMap<String, DownloadTask>();
            tasks.putAll(taskMap);
            for(String id : tasks.keySet()){
            	if(tasks.get(id) != null){
					tasks.get(id).cancel(true);
				}
            }
        }
        // Clearing the flag lets any task that is still waiting notice its cancellation and leave
        // waitIfPaused.
        paused = false;
        pausedTasks.clear();
    }

    /**
     * Every running task that was paused is marked replaced, so its callbacks stay silent and keep
     * its entry, and then it is cancelled. Each paused task is restarted as a fresh copy that
     * rewrites the file from its first byte.
     */
    public static void resumeAll() {
        if (!taskMap.isEmpty()) {
        	Map<String,DownloadTask> tasks = new HashMap<String, DownloadTask>();
            tasks.putAll(taskMap);
            for(String id : tasks.keySet()){
            	if(tasks.get(id) != null && pausedTasks.contains(tasks.get(id))){
					// Only the side effect is wanted here: duplicate marks the old task replaced,
					// so its cancel is silent and leaves the map alone. The returned copy is
					// discarded.
					tasks.get(id).duplicate();
					tasks.get(id).cancel(true);
				}
            }
        }

        // Cleared before the copies start, otherwise each copy would block in waitIfPaused after
        // its first chunk.
        paused = false;
        for (DownloadTask task : pausedTasks) {
            DownloadTask latest = task.duplicate();
            // Tasks made by download carry bcsName equal to userId, so each copy takes over its
            // original's key.
            if(latest.bcsName != null){
            	taskMap.put(latest.bcsName,latest);
            }else{
            	taskMap.put(latest.url,latest);
            }
            
            latest.execute(0);
        }
        pausedTasks.clear();
    }

    public static class DownloadTask extends AsyncTaskEx<Integer, Integer, Integer> {
        private String url;
        public String fileName;
        public ProgressListener progressListener = null;
        public onTaskCompleteListener completeListener = null;
        private int progress = 0;
        /**
         * -1 means unknown; doInBackground then reads the length from the response header.
         */
        private long contentLength = -1;
        private String bcsName = null;
        private HttpURLConnection connection;
        /**
         * Set by duplicate; a replaced task never calls its listener and never removes a map
         * entry.
         */
        private boolean replaced = false;
        private FileOutputStream outputStream = null;
        private InputStream is = null;
        private String errorMessage = "";

        public DownloadTask(String url,String fileName, long contentLength,ProgressListener progressListener,onTaskCompleteListener completeListener) {
            this.url = url;
            this.progressListener = progressListener;
            this.completeListener = completeListener;
            this.fileName = fileName;
            this.contentLength = contentLength;
        }

        public DownloadTask(String url,String bcsName,String fileName, long contentLength,ProgressListener progressListener,onTaskCompleteListener completeListener) {
            this.url = url;
            this.bcsName = bcsName;
            this.progressListener = progressListener;
            this.completeListener = completeListener;
            this.fileName = fileName;
            this.contentLength = contentLength;
        }

        /**
         * A copy that has a bcsName gets -1 as its length, so it reads the size again from the new
         * response.
         */
        public DownloadTask duplicate() {
            replaced = true;

            if(bcsName != null){
            	return new DownloadTask(url,bcsName,fileName,-1,progressListener,completeListener);
            }else{
            	return new DownloadTask(url,fileName,contentLength,progressListener,completeListener);
            }
        }

        /**
         * Returns null when the URL is malformed or cannot be opened; the first use in
         * doInBackground then throws inside its try block, and the task ends with 0.
         */
        private HttpURLConnection getConnection() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
            } catch (Exception e) {
            	e.printStackTrace();
            }
            return connection;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            StringBuilder sb = new StringBuilder(fileName);

            // fileName is used as the full destination path, and its parent folders are created
            // first.
            File destFile = new File(sb.toString());
			if(!destFile.getParentFile().exists()){
				destFile.getParentFile().mkdirs();
			}
			
            try {
                connection = getConnection();

                // A length passed in by the caller skips the header; -1 falls back to the
                // response's Content-Length.
                if (contentLength == -1) {
                    contentLength = connection.getContentLength();
                }
                long length = 0;

                is = connection.getInputStream();
                // The FileOutputStream below truncates any existing file, so each run rewrites the
                // file from byte zero.
                destFile.createNewFile();

                outputStream = new FileOutputStream(destFile);
                byte buff[] = new byte[4096];
                // Because this is a do-while, at least one chunk is read before cancellation is
                // checked; after that, cancellation is seen between chunks.
                do {
                    int numread = is.read(buff);
                    // End of stream is the only path that returns 1, and it clears any earlier
                    // error message.
                    if (numread == -1) {
                        outputStream.flush();
                        errorMessage = "";
                        return 1;
                    }
                    
                    outputStream.write(buff, 0, numread);
                    length += numread;

                    if (progressListener != null) {
                        // Example: 2048 bytes read of a contentLength of 8192 give 204800 / 8192 =
                        // 25 percent.
                        int temp = (int)Math.min((length * 100) / contentLength, 100);
                        if (temp != progress) {
                            progress = temp;
                            publishProgress(progress);
                        }
                    }

                    // Blocking here, after each chunk, is what makes pauseAll take effect
                    // mid-transfer.
                    waitIfPaused();
                } while (!isCancelled());
                // Reached only when the loop ends through cancellation.
                return 0;
            } catch (Exception e) {
            	try {
					// On failure the task waits 5 s and then waits out any pause before it records
					// the message and returns 0, so a failure during a pause is reported only
					// after resume.
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
            	waitIfPaused();
            	errorMessage = e.getMessage();
                return 0;
            }finally{
        		// Runs on every exit path, including the return of 1, so the file is closed before
        		// onPostExecute runs.
        		try{
        			if(outputStream != null){
        				outputStream.close();
        			}
        			if(is != null){
        				is.close();
        			}
        		}catch(IOException e){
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
            // The status goes to the listener only for a task that was not replaced, and only
            // while nothing is paused.
            if (completeListener != null && !replaced && !paused) {
                completeListener.onTaskComplete(result,errorMessage);
                log("结束");
            }

            // A task with no bcsName was registered under its url, so that becomes its key.
            if(bcsName == null){
            	bcsName = url;
            }

            if (!replaced && !paused) {
                taskMap.remove(bcsName);
            }

            // A success is recorded even for a replaced task or during a pause, unlike the
            // listener call and the removal above.
            if (result == 1) {
                finishedNames.add(bcsName);
            }
        }

        @Override
        protected void onCancelled() {
            if (completeListener != null && !replaced && !paused) {
                completeListener.onTaskComplete(0,"cancle");
                log("取消");
            }

            if(bcsName == null){
            	bcsName = url;
            }

            // The identity check keeps a cancelled task from removing a newer task that download
            // or resumeAll already put under the same key.
            if (!replaced && !paused && taskMap.get(bcsName) == this) {
                taskMap.remove(bcsName);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            if (progressListener != null) {
                progressListener.onProgress(progresses[0]);
            }
        }

        protected void waitIfPaused() {
            // Polls once a second and returns when the pause is lifted or the task is cancelled.
            while(paused && !isCancelled()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                	e.printStackTrace();
                }
            }
        }
        
        public int getProgress(){
        	return 0;
        }
    }
}
