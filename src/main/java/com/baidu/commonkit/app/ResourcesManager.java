/*
 * Looks up this app's resources by name and reads asset files, using a Context captured by init,
 * and also resolves framework drawables through the system Resources. Name lookups go through
 * getIdentifier with the app package, and the value getters then resolve that id. init must run
 * before any app lookup, since these static fields stay null until then. The system resources are
 * fetched when the class loads, so the framework helpers work without init.
 */
package com.baidu.commonkit.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.commonkit.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class ResourcesManager {

	private static Context sAppContext;
	private static AssetManager assets;
	private static Resources resources;
	private static String packageName;
	private static final Resources systemResources = Resources.getSystem();
	private static final DisplayMetrics systemMetrics = systemResources.getDisplayMetrics();

	private static final String TAG = "ResourcesManager";

	public static void init(Context context) {
		sAppContext=context.getApplicationContext();
		resources = context.getResources();
		packageName = context.getPackageName();
		assets = context.getAssets();
	}

	public static Context getAppContext() {
		return sAppContext;
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists; the value getters
	 * below pass that 0 on, and Resources then throws NotFoundException.
	 */
	public static int getAnimId(String animName) {
		return resources.getIdentifier(animName, "anim", packageName);
	}

	public static int getDimenId(String dimenName) {
		return resources.getIdentifier(dimenName, "dimen", packageName);
	}

	public static int getDimenPixelSize(String dimenName) {
		int dimenId = getDimenId(dimenName);
		return resources.getDimensionPixelSize(dimenId);
	}

	public static int getDrawableId(String drawableName) {
		return resources.getIdentifier(drawableName, "drawable", packageName);
	}
	
	public static Drawable getDrawable(String drawableName) {
		int drawableId = getDrawableId(drawableName);
		return resources.getDrawable(drawableId);
	}

	public static int getColorId(String colorName) {
		return resources.getIdentifier(colorName, "color", packageName);
	}

	public static int getColor(int colorId) {
		return resources.getColor( colorId);
	}

	public static int getColorByName(String colorName) {
		int colorId = getColorId(colorName);
		return resources.getColor( colorId);
	}

	public static String getString(String resId) {
		int strId = getStringId(resId);
		return resources.getString(strId);
	}

	public static int getStringId(String stringName) {
		return resources.getIdentifier(stringName, "string", packageName);
	}

	/**
	 * Returns null instead of throwing when the asset cannot be opened; the caller owns the
	 * returned stream and must close it.
	 */
	public static InputStream openAsset(String filePath) {
		try {
			return assets.open(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null for a null or empty path, a missing asset or a read failure; once the asset is
	 * open, the finally block closes it whether or not reading succeeds.
	 */
	public static String readAssetContent(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		InputStream in = openAsset(filePath);
		if (in != null) {
			try {
				return IoUtils.loadContent(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(in);
			}
		}
		return null;

	}
		
	/**
	 * 获取framework的资源ID
	 * @param name
	 * @return
	 */
	public static int getSystemDrawableId(String name) {
		return getSystemIdentifier(name, "drawable");
	}

	
	public static Drawable getSystemDrawable(String name){
		return systemResources.getDrawable(getSystemDrawableId(name));
	}

	/**
	 * Searches only the framework's own package, so names from this app's resources are not found
	 * here.
	 */
	private static int getSystemIdentifier(String name, String type) {
		return systemResources.getIdentifier(name, type, "android");
	}

}
