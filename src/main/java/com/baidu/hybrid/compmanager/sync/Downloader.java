/*
 * Downloads a component package over HTTP(S) into the directory named by the local config key
 * comp_external_install_dir, reporting progress to an optional listener. download() connects to
 * the component's DNS proxy URL while sending the original URL's host in the Host header. It
 * streams the body to a file with a random suffix and returns that file. A separate
 * InterruptThreadTimer thread disconnects the connection if connecting takes longer than 20
 * seconds. On any failure or thread interruption the partial file is deleted and the exception is
 * rethrown.
 */
package com.baidu.hybrid.compmanager.sync;

import android.os.SystemClock;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.LocalConfigService;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.schema.utils.NetworkUtils;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.DNSProxyCompatHostnameVerifier;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * 负责下载
 *
 */
public class Downloader {

	private static final String TAG = "comp_downloader";
	
	/**
	 * Receives percentage progress, a bytes-per-second speed and the expected total size, which is
	 * the 1 MiB fallback when the server sends no length.
	 */
	public interface DownloadProgressListener {
		/**
		 * 
		 * @param progress 下载进度
		 */
		void onProgressChanged(int progress, long networkSpeed, long downloadSize);
	}
	
	/**
	 * Destination directory for every download; download() creates it on demand if it is missing.
	 */
	private File downloadDir;
	
	public Downloader(LocalConfigService localCfgService) {
		NetworkUtils.disableConnectionReuseIfNecessary();
		downloadDir = new File(localCfgService.getLocalString("comp_external_install_dir"));
	}
	
	/**
	 * Blocks the calling thread on network I/O and returns the completed file; every failure path
	 * throws after the partial file is deleted, so the returned value is not null.
	 */
	public File download(Component item, DownloadProgressListener dpl) throws Exception {
		HttpURLConnection con = null;
		InputStream in = null;
		FileOutputStream fos = null;
		InterruptThreadTimer timer = null;
		//标识，每次下载最新的完整的包之后，该标识置为true。
		//下载未正常完成时删除文件
		boolean isDownloadSuccess = false;
		File result=null;
		//随机生成文件名后缀
		String fileName = Integer.toHexString(new Random(System.currentTimeMillis()).nextInt(0xf000)+0x1000);
		File downloadFile= new File(downloadDir, item.getVersion() + "." + fileName);
        if (!downloadFile.getParentFile().exists()) {
        	downloadFile.getParentFile().mkdirs();
        }
		try {
			URL url = new URL(item.getUrl());
			// The host is read from the public URL before url is replaced by the DNS proxy URL, so
			// it can still be sent as the Host header.
			String host=url.getHost();
			url =new URL(item.getDNSProxyUrl());
			con = (HttpURLConnection) url.openConnection();
            if (con instanceof HttpsURLConnection) {
               HostnameVerifier verifier = ((HttpsURLConnection)con).getHostnameVerifier();
               if(verifier != null) {
            	   // The existing verifier is wrapped only once; a connection that already carries
            	   // a DNSProxyCompatHostnameVerifier keeps it instead of getting a nested
            	   // wrapper.
            	   if(!(verifier instanceof DNSProxyCompatHostnameVerifier)) {
            		   DNSProxyCompatHostnameVerifier proxy = new DNSProxyCompatHostnameVerifier(verifier);
            		   ((HttpsURLConnection)con).setHostnameVerifier(proxy);
                   }
               } 
            }
			// identity asks the server not to compress the body, so the bytes read match
			// Content-Length and the progress ratio.
			con.setRequestProperty("Accept-Encoding" ,"identity");
			con.setRequestProperty("Host",host);
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			// The watchdog covers only the connect phase: after 20 s it disconnects con to abort a
			// connect() that is still blocked, and it is interrupted as soon as connect() returns.
			// Reads rely on the 15 s read timeout instead.
			timer = new InterruptThreadTimer(20000, con); 
			timer.start();
			try{
				con.getRequestProperties();
			}catch(Throwable e){
				e.printStackTrace();
			}
			con.connect();
			timer.interrupt();
			in = con.getInputStream();
			//获取内容长度的接口可能会返回-1
			int contentLength = con.getContentLength();
			if (contentLength == -1) {
	            // An unknown length falls back to 1 MiB, so progress is only an estimate; for
	            // instance, 524288 bytes read gives 50.
	            contentLength = 1024*1024;
	        }
			fos = new FileOutputStream(downloadFile);  
			byte[] temp = new byte[0x1000];  
			float offset = 0.0F;
            long base = 0;
            long networkSpeed = 0;
            long startTime = SystemClock.elapsedRealtime();
			// Interrupting the downloading thread stops the loop between reads; the check after
			// the loop turns this into an InterruptedIOException so the partial file gets deleted.
			while (!Thread.currentThread().isInterrupted()) {
				int readlen =in.read(temp, 0, temp.length);
	            if (readlen == -1) break;
	            fos.write(temp, 0, readlen);
	            offset += readlen;
	            // offset is a float, so the division keeps its fraction: 2048 of 8192 bytes gives
	            // 0.25*100 = 25.
	            int progress = (int)((offset/contentLength)*100);
	            if (dpl!=null) {
	            	base = SystemClock.elapsedRealtime() - startTime;
					// Bytes per millisecond since startTime, scaled to per second; the cast
					// truncates before the multiply, so 30000 bytes in 20 ms gives 1500*1000.
					networkSpeed = (long) (offset / base) * 1000;
					dpl.onProgressChanged(progress, networkSpeed, contentLength);
	            }
			}
			if(Thread.currentThread().isInterrupted()){
				throw new InterruptedIOException();
			}
			if(dpl != null){
				// A final 100 with zero speed marks completion, since the estimated length may
				// never have produced 100.
				dpl.onProgressChanged(100, 0, contentLength);
			}
			isDownloadSuccess = true;
			if (Log.isLoggable(3)) {
				Log.d(TAG, "[down] download success: " + item.getID()
						+ " from " + item.getUrl());
			}
			result= downloadFile;
		} catch (Exception e) {
			Log.w(TAG, "[down] fail to download: " + item.getID() + " from " + item.getUrl(), e);
			throw e;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (con != null) {
				con.disconnect();
			}
			// Runs after the streams are closed and deletes the partial file on any exception or
			// interruption.
			if(!isDownloadSuccess) {
				FileUtils.deleteFile(downloadFile);
			}
			// Stops the watchdog when connect() threw before the watchdog could be interrupted, so
			// it ends instead of sleeping out its 20 s.
			if (timer != null && timer.isAlive()) {
				timer.interrupt();
			}
		}
		return result;
	}
    /**
     * Watchdog thread that sleeps interruptTime ms and then disconnects con unless it was
     * interrupted first; an interrupt during the sleep lands in the catch and ends the thread.
     */
    public class InterruptThreadTimer extends Thread {
    	private HttpURLConnection con;
    	private long interruptTime;
    	public InterruptThreadTimer(long interruptTime,HttpURLConnection con) {
    		this.con=con;
    		this.interruptTime=interruptTime;
    	}
    	@Override
    	public void run() {
            try {
                sleep(interruptTime);
                if (!isInterrupted() && isAlive() && con != null) {
                	Log.d(TAG,"Timer thread forcing parent to quit connection");
                    con.disconnect();
                }
            } catch (Exception e) {
            	Log.d(TAG,"Timer thread interrupted by parent " + e); 
            }
        }
    }
}
