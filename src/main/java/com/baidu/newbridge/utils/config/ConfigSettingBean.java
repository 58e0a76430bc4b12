/*
 * Holds a module configuration tree as plain serializable beans. The top-level list holds modules,
 * each with a version string, names and a list of content groups. Each group holds native items,
 * and an item can nest sub-groups that again hold native items, so the tree can recurse to any
 * depth. Beyond getters and setters, modules compare version strings through isNewerThan, which
 * tries a numeric dot-by-dot comparison and falls back to plain string order. Native items derive
 * a preferences key used to check whether their bubble tip has been recorded.
 */
package com.baidu.newbridge.utils.config;

import android.text.TextUtils;

import com.baidu.newbridge.utils.KeepAttr;
import com.baidu.newbridge.utils.PreferencesUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree; affConfigSetting stays null until set, and the getter hands back the stored
 * list itself, so changes made through it alter this bean.
 */
public class ConfigSettingBean implements KeepAttr, Serializable {

    /**
     * 轮播图组件id
     */
    public static final long MODULE_ID_BANNER = 12l;

    /**
     * 桌面助手组件id
     */
    public static final long MODULE_ID_DESKTOP = 17l;

    /**
     * Fixed so Java serialization keeps accepting stored instances while the field layout stays
     * compatible; changing the value makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 3437717096203278096L;

    private List<AffConfigSettingBean> affConfigSetting;

    public List<AffConfigSettingBean> getAffConfigSetting() {
        return affConfigSetting;
    }

    public void setAffConfigSetting(List<AffConfigSettingBean> affConfigSetting) {
        this.affConfigSetting = affConfigSetting;
    }

    /**
     * One module entry; moduleId is a boxed Long and may be null, so matching it against the
     * module id constants above needs a null check before unboxing.
     */
    public static class AffConfigSettingBean implements KeepAttr, Serializable {

        private Long moduleId; // 组件ID
        private String moduleConfigVersion; // 组件版本号
        private String moduleEnName; // 组件英文名称
        private String moduleChName; // 组件中文名称
        private List<ContentBean> content; // 组件中配置的 app 数据列表

        public Long getModuleId() {
            return moduleId;
        }

        public void setModuleId(Long moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleConfigVersion() {
            return moduleConfigVersion;
        }

        public void setModuleConfigVersion(String moduleConfigVersion) {
            this.moduleConfigVersion = moduleConfigVersion;
        }

        public String getModuleEnName() {
            return moduleEnName;
        }

        public void setModuleEnName(String moduleEnName) {
            this.moduleEnName = moduleEnName;
        }

        public String getModuleChName() {
            return moduleChName;
        }

        public void setModuleChName(String moduleChName) {
            this.moduleChName = moduleChName;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * 比较版本和组件是否有更新
         *
         * @param component 组件当前版本信息
         */
        public boolean isNewerThan(AffConfigSettingBean component) throws Exception {
            // Returns true only when this module's version is strictly greater than component's; a
            // null argument is rejected with IllegalArgumentException rather than treated as
            // older.
            if (component == null) {
                throw new IllegalArgumentException(
                        "component is null, why are you comparing..");
            }
            // Checked first, so a module with no version of its own is never newer, even when the
            // other also lacks one.
            if (TextUtils.isEmpty(moduleConfigVersion)) {
                return false;
            } else if (TextUtils.isEmpty(component.getModuleConfigVersion())) {
                // Any non-empty version counts as newer than a missing one.
                return true;
            } else {
                // Numeric comparison comes first: "1.10" against "1.9" gives 10 - 9 = 1, so true,
                // where plain string order would give false.
                try {
                    return compareVersion(moduleConfigVersion,
                            component.getModuleConfigVersion()) > 0;
                } catch (Exception e) {
                    // Reached when a segment is not an integer, for example "1.2a" against "1.2",
                    // where parseInt("2a") throws; String.compareTo then orders by characters,
                    // here by length 4 against 3, giving 1 and so true.
                    e.printStackTrace();
                    return moduleConfigVersion.compareTo(component.getModuleConfigVersion()) > 0;
                }
            }
        }

        /*
         *  比较版本号大小
         */
        private int compareVersion(String version1, String version2) throws Exception {
            // 如果版本号相同，直接返回0
            if (version1.equals(version2)) {
                // Returning before any parsing means identical non-numeric strings such as "beta"
                // compare equal instead of throwing.
                return 0;
            }

            // 根据.分割符将字符串转为数组
            String[] version1Array = version1.split("\\.");
            // split takes a regex, so the dot is escaped; trailing empty segments are dropped by
            // split, while an inner empty one, as in "1..2", can reach parseInt and throw.
            String[] version2Array = version2.split("\\.");
            int index = 0;
            int diff = 0;
            // Only the shared leading segments are compared pairwise; leftover segments of the
            // longer version are handled after the loop.
            int minLen = Math.min(version1Array.length, version2Array.length);

            // 比较根据最小数组的长度进行比较
            while (index < minLen) {
                // 逐个比较数组对应元素的大小，并将差值赋值给diff
                diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index]);

                // 如果差值不为0，则跳出循环
                if (diff != 0) {
                    break;
                }

                index++;
            }

            // 如果相同位有差值，直接返回
            if (diff != 0) {
                // Only the sign of the first differing segment matters: "2.0" against "1.9" stops
                // at index 0 with diff 1 and returns 1 without looking at 0 and 9.
                return diff > 0 ? 1 : -1;
            } else {
                // 剩余位判断
                for (int i = index; i < version1Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = index; i < version2Array.length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }

                // Also reached when the strings differ only in how equal numbers are written, so
                // "1.02" against "1.2" returns 0 and isNewerThan gives false.
                return 0;
            }
        }

        /**
         * One content group; contentType decides which of the other fields is meaningful, and
         * nothing in this class checks that they agree.
         */
        public static class ContentBean implements KeepAttr, Serializable {
            private Long groupId; // 组件组ID
            private String groupTitle; // 组件组名称
            private String contentType; //  "Native_APP" 或者 "WEB_Link"
            /**
             * Declared as Object, like ensureButton, so readers must check the runtime type before
             * casting either value.
             */
            private Object webContentUrl; // 如果是 WEB_Link 类型，这里为 h5 页面地址，否则为空
            private Object ensureButton; // 如果是 WEB_Link 类型,这里为是否需要二次确认
            private List<NativeContentBean> nativeContent; // 如果是 Native_APP 类型,这里为需要展示的 Native APP 内容, 包含 i 多个需要展示的 Native APP, 否则为空

            public Long getGroupId() {
                return groupId;
            }

            public void setGroupId(Long groupId) {
                this.groupId = groupId;
            }

            public String getGroupTitle() {
                return groupTitle;
            }

            public void setGroupTitle(String groupTitle) {
                this.groupTitle = groupTitle;
            }

            public String getContentType() {
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            public Object getWebContentUrl() {
                return webContentUrl;
            }

            public void setWebContentUrl(Object webContentUrl) {
                this.webContentUrl = webContentUrl;
            }

            public Object getEnsureButton() {
                return ensureButton;
            }

            public void setEnsureButton(Object ensureButton) {
                this.ensureButton = ensureButton;
            }

            public List<NativeContentBean> getNativeContent() {
                return nativeContent;
            }

            public void setNativeContent(List<NativeContentBean> nativeContent) {
                this.nativeContent = nativeContent;
            }

            public static class NativeContentBean implements KeepAttr, Serializable {

                /**
                 * itemId is a boxed Long, so matching it against these ids needs a null check
                 * before unboxing.
                 */
                public static final long ITEM_ID_NAMECARD = 101;//名片链接
                public static final long ITEM_ID_CALENDAR = 106;//日程链接
                public static final long ITEM_ID_COMM_STAT = 108; // 通讯统计链接


                private Long itemId; //  项目ID
                private Integer type; // 如果为空，则默认展示
                private String value; // 默认是从 App Store 下载 value 对应的 id
                private ExtraBean extra; // 特殊属性配置
                private List<Integer> subGroupIds; // 内层组ID
                private List<SubGroupContentBean> subGroups; // 内层组

                public Long getItemId() {
                    return itemId;
                }

                public void setItemId(Long itemId) {
                    this.itemId = itemId;
                }

                public Integer getType() {
                    return type;
                }

                public void setType(Integer type) {
                    this.type = type;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public ExtraBean getExtra() {
                    return extra;
                }

                public void setExtra(ExtraBean extra) {
                    this.extra = extra;
                }

                public List<Integer> getSubGroupIds() {
                    return subGroupIds;
                }

                public void setSubGroupIds(List<Integer> subGroupIds) {
                    this.subGroupIds = subGroupIds;
                }

                public List<SubGroupContentBean> getSubGroups() {
                    return subGroups;
                }

                public void setSubGroups(List<SubGroupContentBean> subGroups) {
                    this.subGroups = subGroups;
                }

                public String getBubblePrefKey() {
                    // For itemId 101 this yields "101_desktop_tiem_tip_shown_once"; a null itemId
                    // yields a key starting with "null", the same for every item without an id.
                    return itemId + "_desktop_tiem_tip_shown_once";
                }

                public boolean isBubbleNotShown() {
                    // Depends only on PreferencesUtil.contains for the key, not on any stored
                    // value, so the tip counts as shown once that key is present.
                    return !PreferencesUtil.contains(getBubblePrefKey());
                }

                /**
                 * Inner group of an item; unlike ContentBean its groupId is a primitive int, so an
                 * unset id reads as 0 rather than null.
                 */
                public static class SubGroupContentBean implements KeepAttr, Serializable {

                    private int groupId;
                    private String groupTitle;
                    private String contentType;
                    private List<NativeContentBean> nativeContent;

                    public int getGroupId() {
                        return groupId;
                    }

                    public void setGroupId(int groupId) {
                        this.groupId = groupId;
                    }

                    public String getGroupTitle() {
                        return groupTitle;
                    }

                    public void setGroupTitle(String groupTitle) {
                        this.groupTitle = groupTitle;
                    }

                    public String getContentType() {
                        return contentType;
                    }

                    public void setContentType(String contentType) {
                        this.contentType = contentType;
                    }

                    public List<NativeContentBean> getNativeContent() {
                        return nativeContent;
                    }

                    public void setNativeContent(List<NativeContentBean> nativeContent) {
                        this.nativeContent = nativeContent;
                    }
                }

                public static class ExtraBean implements KeepAttr, Serializable {

                    private String name; // native app 的名称，此处可为空，也可配置为不同的名称
                    private String iconImgUrl; // 应用图标地址
                    private Integer linkType; // 应用跳转方式
                    private String linkUrl; // 应用跳转页面 url
                    private String bubbleTip; // 初次展示真对应用更新的 tip 提示
                    /**
                     * As a primitive boolean it is false until set, never null.
                     */
                    private boolean showBubbleTip; // 是否展示 bubbleTip，初次展示我们的默认值为 true，点过之后，本地变为 false
                    private String compid; // 竞品贴id  替换 #{compid}
                    private String comppage; // 页面标识 替换 #{comppage}
                    private String title; // 标题
                    private String wechatId; // wechatId

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getIconImgUrl() {
                        return iconImgUrl;
                    }

                    public void setIconImgUrl(String iconImgUrl) {
                        this.iconImgUrl = iconImgUrl;
                    }

                    public Integer getLinkType() {
                        return linkType;
                    }

                    public void setLinkType(Integer linkType) {
                        this.linkType = linkType;
                    }

                    public String getLinkUrl() {
                        return linkUrl;
                    }

                    public void setLinkUrl(String linkUrl) {
                        this.linkUrl = linkUrl;
                    }

                    public String getBubbleTip() {
                        return bubbleTip;
                    }

                    public void setBubbleTip(String bubbleTip) {
                        this.bubbleTip = bubbleTip;
                    }

                    public boolean isShowBubbleTip() {
                        return showBubbleTip;
                    }

                    public void setShowBubbleTip(boolean showBubbleTip) {
                        this.showBubbleTip = showBubbleTip;
                    }

                    public String getCompid() {
                        // This getter and the getters for comppage, title and wechatId turn null
                        // into an empty string, so callers can use the result without a null
                        // check.
                        return compid == null ? "" : compid;
                    }

                    public String getComppage() {
                        return comppage == null ? "" : comppage;
                    }

                    public String getTitle() {
                        return title == null ? "" : title;
                    }

                    public void setWechatId(String wechatId) {
                        this.wechatId = wechatId;
                    }

                    public String getWechatId() {
                        return wechatId == null ? "" : wechatId;
                    }
                }
            }
        }
    }
}
