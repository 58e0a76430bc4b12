/*
 * Immutable request settings built through Builder. Only the permissions and whether the dialogs
 * can be cancelled can be set; the dialog texts always keep the builder's defaults. build refuses
 * a null or empty permission list, so every AcpOptions names at least one permission.
 */
package com.baidu.mobilecache.permission;

import java.util.Arrays;
import java.util.List;

/**
 * What to ask for and the texts of the two dialogs: the rationale shown before asking again, and
 * the one shown after a refusal that leads to the settings screen.
 */
public class AcpOptions {

    private final String[] permissions;
    private final String rationalMessage;
    private final String rationalBtnText;
    private final String deniedMessage;
    private final String deniedCloseBtn;
    private final String deniedSettingBtn;
    private final boolean dialogCancelable;

    private AcpOptions(Builder builder) {
        permissions = builder.permissions;
        rationalMessage = builder.rationalMessage;
        rationalBtnText = builder.rationalBtnText;
        deniedMessage = builder.deniedMessage;
        deniedCloseBtn = builder.deniedCloseBtn;
        deniedSettingBtn = builder.deniedSettingBtn;
        dialogCancelable = builder.dialogCancelable;
    }

    public List<String> getPermissions() {
        // Fixed-size list view of the stored array: setting an element writes through to the
        // array, and adding or removing throws.
        return Arrays.asList(permissions);
    }

    public String getRationalMessage() {
        return rationalMessage;
    }

    public String getRationalBtnText() {
        return rationalBtnText;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public String getDeniedCloseBtn() {
        return deniedCloseBtn;
    }

    public String getDeniedSettingBtn() {
        return deniedSettingBtn;
    }

    public boolean isDialogCancelable() {
        return dialogCancelable;
    }

    public static class Builder {
        /**
         * Empty by default, so build throws unless permissions are set.
         */
        private String[] permissions = new String[0];
        private String rationalMessage = "此功能需要您授予权限，否则无法正常使用";
        private String rationalBtnText = "我知道了";
        private String deniedMessage = "您拒绝了权限申请，此功能将无法正常使用，可以前往设置页面重新授权";
        private String deniedCloseBtn = "关闭";
        private String deniedSettingBtn = "设置权限";
        private boolean dialogCancelable = true;

        public Builder setPermissions(String... permissions) {
            // The varargs array is stored as given.
            this.permissions = permissions;
            return this;
        }

        public Builder setDialogCancelable(boolean dialogCancelable) {
            this.dialogCancelable = dialogCancelable;
            return this;
        }

        public AcpOptions build() {
            // For example, setPermissions() with no arguments gives length 0 and build throws
            // IllegalArgumentException.
            if (permissions == null || permissions.length == 0) {
                throw new IllegalArgumentException("permissions no found...");
            }
            return new AcpOptions(this);
        }
    }
}
