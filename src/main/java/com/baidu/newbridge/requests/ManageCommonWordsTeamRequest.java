/*
 * Sends one save or delete of a team folder or common phrase to the web server's commonWords
 * actions. The object is set up by calling one of its setter methods, each of which sets op and
 * some fields, before the request is sent. Fields are not reset between setter calls: calling
 * editTeam and then creatNewTeam on the same instance keeps the old id, so the "new" folder is
 * sent as an edit. createSendData maps op 1 and 2 to save.action and op 3 to delete.action;
 * createParser reads the reply, where status 0 means success.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageCommonWordsTeamRequest extends AbstractRequester {
    private String id = null;
    /**
     * The default -1 is left unhandled by the JSON branches, so an unconfigured request posts "{}"
     * to save.action.
     */
    private int op = -1; // op = 1  新建/编辑团队文件夹； op = 2 新建/编辑常用语；op = 3删除
    private String parentId;
    private String title;
    private String content;
    /**
     * Sent as "category": 0 when true (personal tab), 1 when false (team tab).
     */
    private boolean isPersonCategory = true;
    private static final int TAB_TYPE_PERSONCAL = 0;
    private static final int TAB_TYPE_TEAM = 1;

    public ManageCommonWordsTeamRequest() {

    }

    /**
     * Leaves id untouched, so on a fresh instance it stays null and the save is a creation.
     */
    public void creatNewTeam(String nTitle, String nParentId, boolean isPerson) {
        op = 1;
        parentId = nParentId;
        title = nTitle;
        isPersonCategory = isPerson;
    }

    public void editTeam(String nTitle, String nParentId, String nId, boolean isPerson) {
        op = 1;
        parentId = nParentId;
        title = nTitle;
        id = nId;
        isPersonCategory = isPerson;
    }

    public void creatNewCommonWord(String nTitle, String nContent, String nParentId, boolean isPerson) {
        op = 2;
        parentId = nParentId;
        content = nContent;
        title = nTitle;
        isPersonCategory = isPerson;
    }

    public void editCommonWord(String nTitle, String nContent, String nParentId, String nId, boolean isPerson) {
        op = 2;
        id = nId;
        parentId = nParentId;
        content = nContent;
        title = nTitle;
        isPersonCategory = isPerson;

    }

    /**
     * Only id and category matter for deletion; title, content and parentId are ignored.
     */
    public void deleteAction(String nId, boolean isPerson) {
        op = 3;
        id = nId;
        isPersonCategory = isPerson;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        // Every op other than 3, including the unset -1, goes to save.action.
        if (op != 3) data.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "commonWords/save.action");
        else
            data.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "commonWords/delete.action");
        data.setAppUrl(true);
        data.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            String token = user.getToken();
            StringBuffer sb = new StringBuffer("__cookies_token__=");
            sb.append(token).append(";");
            String tmpUid = user.getUid();
            sb.append("USERID=").append(tmpUid);
            data.setCookie(sb.toString());
        }
        data.addHeader("data-type", "json");

        JSONObject jsonObject = new JSONObject();
        if (op == 1) {
            try {
                // The id is sent only when set; the same save.action serves both creating and
                // editing.
                if (id != null) jsonObject.put("id", id);
                jsonObject.put("title", title);
                // A folder is sent as type 2 and a phrase as type 1, each under the chosen
                // parentId.
                jsonObject.put("type", 2);         //type = 2,team；type = 1,common_words
                jsonObject.put("parentId", parentId);
                jsonObject.put("category", isPersonCategory ? TAB_TYPE_PERSONCAL : TAB_TYPE_TEAM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (op == 2) {
            try {
                if (id != null) jsonObject.put("id", id);
                jsonObject.put("title", title);
                // The same text fills both richContent and poorContent, with hotKeys always empty.
                jsonObject.put("richContent", content);
                jsonObject.put("poorContent", content);
                jsonObject.put("hotKeys", "");
                jsonObject.put("type", 1);        //type = 2,team；type = 1,common_words
                jsonObject.put("apped", 1);
                jsonObject.put("parentId", parentId);
                jsonObject.put("category", isPersonCategory ? TAB_TYPE_PERSONCAL : TAB_TYPE_TEAM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (op == 3) {
            try {
                // The single id goes out under the plural key "ids".
                jsonObject.put("ids", id);
                jsonObject.put("category", isPersonCategory ? TAB_TYPE_PERSONCAL : TAB_TYPE_TEAM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON is sent as the form field reqParam, with the same cookie format as
        // ManageCommonWordsRequest.
        data.addPostParam("reqParam", jsonObject.toString());
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(ManageCommonWordsTeamResponse.class);
    }

    public static class ManageCommonWordsTeamResponse extends BaseResponse {
        public int status;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }

}
