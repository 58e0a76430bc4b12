package com.baidu.swan.apps.adaptation.interfaces;

import android.graphics.Bitmap;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.performance.apis.thread.SwanThreadDispatch;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

/**
 * task description related
 */
public interface ISwanTaskDescriptionSupplier {
    /**
     * Built-in supplier that takes the icon, title and color from the launch info.
     */
    ISwanTaskDescriptionSupplier DEFAULT = new ISwanTaskDescriptionSupplier() {
        @Override
        public void loadTaskDescriptionIcon(final SwanAppLaunchInfo<?> info, final String iconUrl, final TypedCallback<Bitmap> callback) {
            // The icon is loaded in a task handed to SwanThreadDispatch under the name
            // updateTaskDescription, and the callback is invoked from inside that task.
            SwanThreadDispatch.getInstance().dispatch(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = SwanAppUtils.getAppIconBitmap(info, iconUrl, true);
                    callback.onCallback(bitmap);
                }
            }, "updateTaskDescription", false);
        }

        @Override
        public String getTaskDescriptionTitle(SwanAppLaunchInfo<?> info) {
            return info.getAppTitle();
        }

        @Override
        public int getTaskDescriptionColor(SwanAppLaunchInfo<?> info) {
            return info.getAppColor();
        }
    };

    /**
     * icon url from info.
     *
     * @param info     launch info
     * @param iconUrl  icon url
     * @param callback callback
     */
    void loadTaskDescriptionIcon(SwanAppLaunchInfo<?> info, String iconUrl, TypedCallback<Bitmap> callback);

    /**
     * title from info.
     *
     * @param info launch info.
     * @return title from info.
     */
    String getTaskDescriptionTitle(SwanAppLaunchInfo<?> info);

    /**
     * color from info.
     *
     * @param info launch info.
     */
    int getTaskDescriptionColor(SwanAppLaunchInfo<?> info);
}
