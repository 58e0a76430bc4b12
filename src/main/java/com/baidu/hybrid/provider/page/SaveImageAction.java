/*
 * Saves an image to the device's shared picture collection, taking it either from a base64 string
 * in the request or by downloading an http(s) URL through the image service. doAction checks the
 * parameters and picks a route, and both routes end in handleImage. handleImage posts the
 * decode-and-save work to a background HandlerThread and posts the result back through a
 * main-looper Handler to the callback. The worker thread and both handlers are created lazily and
 * shared by later calls. A lifecycle listener quits the thread and clears them when the container
 * is destroyed. Failure responses carry status 1 in their body and success carries status 0.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.image.ImageService;
import com.baidu.tuan.core.dataservice.image.impl.ImageRequest;
import com.baidu.tuan.core.util.StreamUtils;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SaveImageAction extends BaseAction {
	public static final String TAG = "SaveImageAction";
	/**
	 * 保存图片用的context
	 */
	private Context context;
	/**
	 * Cached by imageService(); onDestroy nulls it, so the next request fetches it again from
	 * ServiceManager.
	 */
	private ImageService imageService;
	/** 负责操作图像的子线程 */
	private HandlerThread imgSaveSubThread;
	/** 子线成消息队列 */
	private Handler imgSaveHandler;
	/** 主线程消息队列 */
	private Handler mainHandler;

	@Override
	public void doAction(HybridContainer container, JSONObject parameter,
							final AsyncCallback callback, Component component, String callbackId) {
		// saveBitmap later reads this field on the worker thread, so each new call replaces the
		// context used by any save still queued.
		this.context = container.getActivityContext();
		if (parameter == null) {
			callback.callback(getReponseFail(60011L, "url is illegal"));
		} else {
			final String type = parameter.optString("type");
			// Only the exact value "base64" selects the inline route; a missing or different type
			// falls through to the url route.
			if (!TextUtils.isEmpty(type) && type.equals("base64")) {
				final String base64 = parameter.optString("imgData");
				if (!TextUtils.isEmpty(base64)) {
					handleImage(callback, base64);
				} else {
					callback.callback(getReponseFail(60011L, "imgData is illegal"));
				}
			} else {
				final String url = parameter.optString("url");
				// The prefix check admits both http and https; an empty or non-http url fails with
				// 60011 before any request is made.
				if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
					// URLDecoder.decode(String) uses the platform default charset, and the url is
					// decoded again for the handler's name.
					ImageRequest imageRequest = new ImageRequest(URLDecoder.decode(url), 2, false);
					imageService().exec(imageRequest, new ImageRequestHandler(URLDecoder.decode(url),
							callback, container.getActivityContext()));
				} else {
					callback.callback(getReponseFail(60011L, "url is illegal"));
				}
			}
		}
		// The listener is registered on every call, including calls that already failed; each run
		// only nulls fields, so a later run finds them null and does nothing more.
		container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener(){

			@Override
			public void onDestroy() {
				if (imageService != null) {
					imageService = null;
				}
				if (imgSaveSubThread != null) {
					if (imgSaveSubThread.isAlive()) {
						// quit() drops messages still queued, so saves pending at destroy time
						// never run and never call back.
						imgSaveSubThread.quit();
					}
					imgSaveSubThread = null;
				}
				if (mainHandler != null) {
					// Clearing the main handler drops result callbacks that were posted but not
					// yet delivered.
					mainHandler.removeCallbacksAndMessages(null);
					mainHandler = null;
				}
				if (imgSaveHandler != null) {
					imgSaveHandler.removeCallbacksAndMessages(null);
					imgSaveHandler = null;
				}
			}

		});


		super.doAction(container, parameter, callback, component, callbackId);
	}

	/**
	 * Synchronized so that concurrent first uses get a single instance from ServiceManager.
	 */
	protected synchronized ImageService imageService() {
		if (imageService == null) {
			imageService = ServiceManager.instance().imageService();
		}
		return imageService;
	}

	/**
	 * 下载图片成功
	 * @param callback NA的回调函数
	 * @param bitmap 图片
	 */
	private void handleImage(final AsyncCallback callback, final Bitmap bitmap){

		//初始化子线程和主线程
		init2SavaImage();
		// The mainHandler null checks cover a destroy that happens while the save runs; in that
		// case no response is delivered.
		imgSaveHandler.post(new Runnable() {
			@Override
			public void run() {
				if(saveBitmap(bitmap)){
					if(mainHandler != null){
						mainHandler.post(new MainRunnable(callback, getReponseSuccess()));
					}
				} else {
					if(mainHandler != null){
						mainHandler.post(new MainRunnable(callback, getReponseFail(50031L,
								"save image to album fail")));
					}
				}
			}
		});
	}

	/**
	 * 保存base64图片
	 * @param callback NA的回调函数
	 * @param base64 图片(base64)
	 */
	private void handleImage(final AsyncCallback callback, final String base64){

		//初始化子线程和主线程
		init2SavaImage();
		imgSaveHandler.post(new Runnable() {
			@Override
			public void run() {
				// A decode exception is swallowed and decodeByteArray returns null for undecodable
				// bytes, so bad data leaves bitmap null and is reported as the generic save
				// failure 50031.
				Bitmap bitmap = null;
				try{
					byte [] imgByte = Base64.decode(base64, Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
				} catch (Exception ex){

				}
				if(saveBitmap(bitmap)){
					if(mainHandler != null){
						mainHandler.post(new MainRunnable(callback, getReponseSuccess()));
					}
				} else {
					if(mainHandler != null){
						mainHandler.post(new MainRunnable(callback, getReponseFail(50031L,
								"save image to album fail")));
					}
				}
			}
		});
	}

	/**
	 * Receives the download result; a usable response continues into the background save, while a
	 * null response, null data or a failed request answers 50030 directly on the thread that
	 * delivers the callback.
	 */
	class ImageRequestHandler implements RequestHandler<Request, Response> {

		String name;
		AsyncCallback callback;
		Activity activity;

		ImageRequestHandler(String name, AsyncCallback callback, Activity activity) {
			this.name = name;
			this.callback = callback;
			this.activity = activity;
		}

		@Override
		public void onRequestStart(Request request) {

		}

		@Override
		public void onRequestFinish(Request request, final Response response) {
			if(response!= null && response.getData() != null){
				// The response data is cast to Bitmap here; data of another type would throw at
				// this cast.
				handleImage(callback, (Bitmap)response.getData());
			} else {
				callback.callback(getReponseFail(50030L, "download image fail"));
			}
		}

		@Override
		public void onRequestFailed(Request request, Response response) {
			callback.callback(getReponseFail(50030L, "download image fail"));
		}

		@Override
		public void onRequestProgress(Request request, int downloaded, int total) {

		}

	}

	/**
	 * Static, so it keeps no reference to the enclosing action; it delivers a prebuilt response on
	 * the main looper and does nothing when the callback is null.
	 */
	private static class MainRunnable implements Runnable{

		private AsyncCallback callback;
		private NativeResponse response;

		MainRunnable(AsyncCallback callback, NativeResponse response){
			this.callback = callback;
			this.response = response;
		}

		@Override
		public void run() {
			if(callback != null){
				callback.callback(response);
			}
		}
	}

	/**
	 * The error code and message go into NativeResponse, and the body object carries status 1 so
	 * the page can also test the body.
	 */
	private NativeResponse getReponseFail(long errCode, String errString) {
		JsonObject jo = new JsonObject();
		jo.addProperty("status", 1);
		return NativeResponse.fail(errCode, errString, jo);
	}

	private NativeResponse getReponseSuccess() {
		JsonObject jo = new JsonObject();
		jo.addProperty("status", 0);
		return NativeResponse.success(jo);
	}

	/**
	 * 初始化保存图片子线程和主线程
	 */
	private void init2SavaImage(){
		// Each piece is built only if absent, so repeated saves share one thread. getLooper()
		// waits until the started thread has prepared its looper, which lets the handler be
		// created right after start().
		if (imgSaveSubThread == null) {
			imgSaveSubThread = new HandlerThread("SaveImgThread");
			imgSaveSubThread.start();
		}
		if (imgSaveHandler == null) {
			imgSaveHandler = new Handler(imgSaveSubThread.getLooper());
		}
		// 主线程
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * Inserts a MediaStore row and then writes the bitmap as JPEG at quality 50 into that row's
	 * stream. A null bitmap, a null insert uri or any exception returns false. The finally block
	 * recycles the bitmap on every path past the null check, so callers must not use it
	 * afterwards.
	 */
	private boolean saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			Log.i(TAG, "saveBitmap failed");
			return false;
		}
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, getPicName());
		values.put(MediaStore.Images.Media.DESCRIPTION, "saved by sampleapp");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg/png");
		OutputStream outputStream = null;
		try {
			Uri uri = this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				return false;
			}
			outputStream = context.getContentResolver().openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
			Log.i(TAG, "load Img by cache success");
		} catch (Exception e) {
			Log.e(TAG, "exception while writing image", e);
			return false;
		} finally {
			bitmap.recycle();
			StreamUtils.closeQuietly(outputStream);
		}
		return true;
	}

	/**
	 * 照片名称
	 * @return
	 */
	private String getPicName(){
		long currentTime = System.currentTimeMillis();
		// The name has one-second resolution, so two saves within the same second get the same
		// display name.
		return "sampleapp_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(currentTime));
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}
}
