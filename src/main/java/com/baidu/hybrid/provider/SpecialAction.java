package com.baidu.hybrid.provider;

/**
 * Container calls that the page's native views handle, by the names the ui actions pass.
 */
public enum SpecialAction {
    NAVIEW_CREATE_VIEW("createView"),
    NAVIEW_UPDATE_VIEW("updateView"),
    NAVIEW_DESTROY_VIEW("destroyView");

    private final String actionName;

    SpecialAction(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * The special action with this name, or null for any other call.
     */
    public static SpecialAction getByName(String actionName) {
        for (SpecialAction action : values()) {
            if (action.actionName.equals(actionName)) {
                return action;
            }
        }
        return null;
    }
}
