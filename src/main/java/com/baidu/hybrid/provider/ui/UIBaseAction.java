/*
 * Base class for UI actions, turning a requested icon name into either a drawable resource name or
 * a file path inside the calling component's install directory. Two lookup tables map fixed names
 * to drawables: one for the normal style and one for the fade style. Names not in a table are
 * tried first as app drawables and then as component files through getIconPath. getIconPath tries
 * the screen's density folder, then any density folder, then the raw relative path, with
 * getDpiLevel and getOtherDp supporting it.
 */
package com.baidu.hybrid.provider.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.FileUtils;

import java.io.File;

/**
 * 提供跟UI交互的Action基类
 */
public abstract class UIBaseAction extends BaseAction {

    protected static final String TAG = "UIProvider";
    // 代表不支持的功能
    protected static final int CODE_NOT_SUPPORT = 7001;


    /**
     * 根据图标名称查找图标资源名或本地图片路径
     */
    protected String findIconResName(String iconName, Component component, Context context) {
        // The result is either a drawable name or a file path, and null when the name is empty or
        // no table entry, drawable or file matches.
        if (TextUtils.isEmpty(iconName)) {
            return null;
        }

        if ("search".equals(iconName)) {
            return "component_nav_search_icon_selector";
        } else if ("add".equals(iconName)) {
            // 新增客户按钮
            return "component_icon_add_customer";
        } else if ("close".equals(iconName)) {
            return "component_web_stop_selector";
        } else if ("collection".equals(iconName)) {
            return "component_tuan_detail_collection_elector_no";
        } else if ("collected".equals(iconName)) {
            return "component_tuan_detail_collection_elector_yes";
        } else if ("location".equals(iconName)) {
            return "component_map_icon_selector";
        } else if ("scan".equals(iconName)) {
            return "component_home_saoyisao_selector";
        } else if ("share".equals(iconName)) {
            return "component_daren_share_selector";
        } else if ("arrowdown_red".equals(iconName)) {
            return "component_icon_arrows_red_down";
        } else if ("more".equals(iconName)) {
            //“更多”菜单
            return "component_icon_more";
        } else if ("camera".equals(iconName)) {
            //拍照图标
            return "component_icon_camera";
        } else if ("delete".equals(iconName)) {
            return "comment_create_over_del_selector";
        } else if ("downArrow".equals(iconName)) {
            // 下拉箭头图标
            return "component_icon_arrows_city";
        } else if ("pcCall".equals(iconName)) {
            return "component_icon_pccall";
        } else {
            // 如果不是预先定义的图标名称，就当作本地的
            if (DcpsEnv.getResource(iconName, "drawable") > 0) {

                // A positive resource id means the app already has a drawable of that name, which
                // takes priority over any component file.
                return iconName;
            }
            // Context and component are needed only from here on, for the file lookup.
            if (context == null || component == null || TextUtils.isEmpty(iconName)) {
                return null;
            }
            String path = getIconPath(component, iconName, context);
            // getIconPath may return a path that does not exist, so existence is checked again
            // here; a miss falls through to null.
            if (FileUtils.fileIsExist(path)) {
                return path;
            }
        }
        return null;
    }

    /**
     * 同findIconResName，使用另一套图标
     */
    protected String findIconResNameForFade(String iconName, Component component, Context context) {
        // Same flow as findIconResName with a different table. pcCall has no entry here, so it
        // goes through the drawable-then-file lookup.
        if (TextUtils.isEmpty(iconName)) {
            return null;
        }
        if ("search".equals(iconName)) {
            return "component_icon_nav_sousuo_normal";
        } else if ("add".equals(iconName)) {
            // 新增客户按钮
            return "component_icon_add_customer";
        } else if ("close".equals(iconName)) {
            return "component_icon_nav_quxiao_normal";
        } else if ("collection".equals(iconName)) {
            return "component_icon_nav_weishoucang_normal2";
        } else if ("collected".equals(iconName)) {
            return "component_icon_nav_yishoucang_normal2";
        } else if ("location".equals(iconName)) {
            return "component_icon_nav_ditu_normal";
        } else if ("scan".equals(iconName)) {
            return "component_icon_nav_saoyisao_normal";
        } else if ("share".equals(iconName)) {
            return "component_icon_nav_fenxiang_normal";
        } else if ("arrowdown_red".equals(iconName)) {
            return "component_icon_arrows_red_down";
        } else if ("more".equals(iconName)) {
            //“更多”菜单
            return "component_icon_more";
        } else if ("camera".equals(iconName)) {
            //拍照图标
            return "component_icon_camera";
        } else if ("delete".equals(iconName)) {
            return "comment_create_over_del_normal";
        } else if ("downArrow".equals(iconName)) {
            // 下拉箭头图标
            return "component_icon_arrows_city";
        } else {
            // 如果不是预先定义的图标名称，就当作本地的
            if (DcpsEnv.getResource(iconName, "drawable") > 0) {
                return iconName;
            }
            if (context == null || component == null || TextUtils.isEmpty(iconName)) {
                return null;
            }
            String path = getIconPath(component, iconName, context);
            if (FileUtils.fileIsExist(path)) {
                return path;
            }
        }
        return null;
    }

    private String getIconPath(Component component, String iconName, Context context) {
        // 解析路径中的iconName，考虑在可能省略“res/img/mdpi/”的情况下，返回一张存在的图片路径。
        String path = null, simpleName = iconName;
        int line = 0;
        for (int i = 0; i < iconName.length(); i++) {
            // 92 is the backslash character, so both separator styles are recognised.
            if (iconName.charAt(i) == '/' || iconName.charAt(i) == 92) {
                // line ends as the index just past the last separator, or 0 when there is none, so
                // a plain name is used as it is.
                line = i + 1;
            }
        }
        if (line > 0) {
            simpleName = iconName.substring(line, iconName.length());
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);

        path = ServiceManager.instance().configService().getLocalString("comp_internal_install_dir") + "/"
                + component.getID() + "/" + component.getVersion() + "/res/img/"
                + getDpiLevel(dm.densityDpi) + "/" + simpleName;

        // Fallback order: the screen's density folder, then the densest folder that has the file,
        // then iconName as a path relative to the component version directory with one leading
        // slash dropped.
        if (!FileUtils.fileIsExist(path)) {
            path = getOtherDp(ServiceManager.instance().configService().getLocalString("comp_internal_install_dir")
                    + "/" + component.getID() + "/" + component.getVersion() + "/res/img/", simpleName);
        }
        if (!FileUtils.fileIsExist(path)) {
            String simplePath = iconName.startsWith("/") ? iconName.substring(1) : iconName;
            path = ServiceManager.instance().configService().getLocalString("comp_internal_install_dir")
                    + "/" + component.getID() + "/" + component.getVersion() + "/" + simplePath;
        }

        // In debug builds a toast names the final path when even the last candidate is missing;
        // the path is returned anyway.
        if (DcpsEnv.isDebug() && !FileUtils.fileIsExist(path != null ? path : "")) {
            Toast.makeText(context, "path: " + path + " not exist!", Toast.LENGTH_SHORT).show();
        }
        return path;
    }

    /**
     * Searches from xxhdpi down to mdpi so the densest available image wins, and returns an empty
     * string when no folder holds the file.
     */
    private String getOtherDp(String path, String iconName) {
        String[] dirTip = {"mdpi", "hdpi", "xhdpi", "xxhdpi"};
        for (int i = 3; i >= 0; i--) {
            File f = new File(path + dirTip[i] + "/" + iconName);
            if (f.exists() && f.isFile()) {
                return path + dirTip[i] + "/" + iconName;
            }
        }
        return "";
    }

    /**
     * Buckets by the upper bounds 160, 240 and 320: 240 gives hdpi, 241 gives xhdpi, and anything
     * above 320 gives xxhdpi. A dpi of 0 or below skips the first branch and yields hdpi.
     */
    private String getDpiLevel(int dpi) {
        if (dpi <= 160 && dpi > 0) {
            return "mdpi";
        } else if (dpi <= 240) {
            return "hdpi";
        } else if (dpi <= 320) {
            return "xhdpi";
        } else {
            return "xxhdpi";
        }
    }
}
