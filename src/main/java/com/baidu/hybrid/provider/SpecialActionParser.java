package com.baidu.hybrid.provider;

import org.json.JSONObject;

/**
 * Routes container calls that are special actions to their parser; other calls are ignored.
 */
public class SpecialActionParser {

    /**
     * The native-view callbacks a special action ends in.
     */
    public interface INaviewAction {
        void onCreateView(com.baidu.hybrid.model.NaviewActionModel model);

        void onUpdateView(com.baidu.hybrid.model.NaviewActionModel model);

        void onDestroyView(com.baidu.hybrid.model.NaviewActionModel model);
    }

    private final IActionParser naviewActionParser = new NaviewActionParser();

    /**
     * Parses the call when its name is a special action and its params are given.
     */
    public void parseActionCall(String action, JSONObject params, INaviewAction callback) {
        SpecialAction specialAction = SpecialAction.getByName(action);
        if (specialAction == null || params == null) {
            return;
        }
        switch (specialAction) {
            case NAVIEW_CREATE_VIEW:
            case NAVIEW_UPDATE_VIEW:
            case NAVIEW_DESTROY_VIEW:
                naviewActionParser.parseAction(specialAction, params, callback);
                break;
            default:
                break;
        }
    }
}
