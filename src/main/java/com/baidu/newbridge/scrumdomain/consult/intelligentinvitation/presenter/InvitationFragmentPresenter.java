/*
 * Loads the default PC and mobile invitation templates from the server, fills the view's forms
 * with their content, and saves the user's edits back. start() first queries the style list and
 * picks a default ID for each side, then requests each side's content. Those callbacks store the
 * parsed maps in pcStyleData and moveStyleData. saveStyles() reads these fields and the enabled
 * flags, so it sends only a side whose content has loaded with the smart box enabled. Every
 * request shows the progress dialog, and its callback dismisses it.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.presenter;

import android.content.Context;
import android.view.View;

import com.baidu.topsaler.customui.formmanager.manager.JsonConverter;
import com.baidu.newbridge.requests.InvitationFindStyleContentRequest;
import com.baidu.newbridge.requests.InvitationQueryStylesRequest;
import com.baidu.newbridge.requests.InvitationUpdateStyleRequest;
import com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.contract.InvitationContract;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class InvitationFragmentPresenter implements InvitationContract.InvitationPresenter {

    private Context mContext;
    private View mRootView;
    private InvitationContract.InvitationView view;
    private Double pcStyleId;// pc模板ID
    private Double moveStyleId;// 移动端模板ID
    /**
     * Stays null until that side's content request succeeds with the smart box enabled, and null
     * makes saveStyles skip the side.
     */
    private Map<String, Object> pcStyleData = null;// pc端模板数据
    private Map<String, Object> moveStyleData = null;// 移动端模板数据
    /**
     * Cleared only by parseStyleContent when the server reports the smart box disabled, after
     * which saveStyles skips that side.
     */
    private boolean pcStyleEnabled = true;// pc模板是否可见
    private boolean moveStyleEnabled = true;// 移动端模板是否可见

    public InvitationFragmentPresenter(InvitationContract.InvitationView view, Context mContext, View mRootView) {
        this.view = view;
        this.mContext = mContext;
        this.mRootView = mRootView;
    }

    @Override
    public void start() {
        // 请求风格数据
        view.showProgressDialog();
        new InvitationQueryStylesRequest().startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                view.dismissProgressDialog();
                // A missing or failed response ends loading quietly: no toast is shown and neither
                // content request is made.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                InvitationQueryStylesRequest.InvitationQueryStylesResponse data = (InvitationQueryStylesRequest.InvitationQueryStylesResponse)response;
                if(data.data == null) {
                    view.showToast(response != null ? response.getStatusInfo() : "");
                    return;
                }
                // 获取到默认模板id
                List<Map<String, Object>> dataList = (List<Map<String, Object>>)data.data.get("dataList");
                // Numeric fields arrive here as Double, so they are unboxed and compared as
                // doubles.
                if(dataList != null && dataList.size() > 0) {
                    for(Map<String, Object> item : dataList) {
                        // Only items whose defaultStyle equals 1 count. If two defaults share a
                        // styleType, the later one in the list wins. Each item must carry numeric
                        // defaultStyle and styleType values to be unboxed.
                        if(Double.compare((double)(item.get("defaultStyle")), 1.0) != 0) continue;
                        // styleType 1 fills the PC ID and 2 fills the mobile ID; any other type is
                        // ignored.
                        if(Double.compare((double)(item.get("styleType")), 1.0) == 0) {
                            pcStyleId = (Double) (item.get("styleId"));
                        } else if(Double.compare((double)(item.get("styleType")), 2.0) == 0) {
                            moveStyleId = (Double) (item.get("styleId"));
                        }
                    }
                }
                // 根据模板id获取到默认智能话术
                if(pcStyleId != null) {
                    view.showProgressDialog();
                    new InvitationFindStyleContentRequest(pcStyleId).startRequest(new IResponseListener() {
                        @Override
                        public void onRequestComplete(BaseResponse response) {
                            view.dismissProgressDialog();
                            if(response != null && response.isSuccess()) {
                                pcStyleData = parseStyleContent(true, (InvitationFindStyleContentRequest.ContentResponse) response);
                            } else {
                                view.showToast(response != null ? response.getStatusInfo() : "");
                            }
                        }
                    });
                }
                if(moveStyleId != null) {
                    view.showProgressDialog();
                    new InvitationFindStyleContentRequest(moveStyleId).startRequest(new IResponseListener() {
                        @Override
                        public void onRequestComplete(BaseResponse response) {
                            view.dismissProgressDialog();
                            if(response != null && response.isSuccess()) {
                                moveStyleData = parseStyleContent(false, (InvitationFindStyleContentRequest.ContentResponse) response);
                            } else {
                                view.showToast(response != null ? response.getStatusInfo() : "");
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public Map<String, Object> getPcStyleData() {
        return pcStyleData;
    }

    @Override
    public Map<String, Object> getMoveStyleData() {
        return moveStyleData;
    }

    /**
     * Each side is sent on its own, with the ID found in start() and the form values read from the
     * view at this moment. For example, with PC loaded and mobile disabled, only one update
     * request is made and one toast shown.
     */
    @Override
    public void saveStyles() {
        // 保存pc端模板
        if(pcStyleData != null && pcStyleEnabled) {
            view.showProgressDialog();
            Map<String, Object> pcContent = view.getPcStyleContent();
            new InvitationUpdateStyleRequest(pcStyleId, pcContent).startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    view.dismissProgressDialog();
                    // Success needs both a successful response and status 0 in the update reply.
                    // Otherwise the server's status text is shown, or an empty toast when there is
                    // no response.
                    if(response != null && response.isSuccess() && ((InvitationUpdateStyleRequest.UpdateResponse) response).status == 0) {
                        view.showToast("PC端默认样式保存成功");
                    } else {
                        view.showToast(response != null ? response.getStatusInfo():"");
                    }
                }
            });
        }
        // 保存移动端模板
        if(moveStyleData != null && moveStyleEnabled) {
            view.showProgressDialog();
            Map<String, Object> moveContent = view.getMoveStyleContent();
            new InvitationUpdateStyleRequest(moveStyleId, moveContent).startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    view.dismissProgressDialog();
                    if(response != null && response.isSuccess() && ((InvitationUpdateStyleRequest.UpdateResponse) response).status == 0) {
                        view.showToast("移动默认样式保存成功");
                    } else {
                        view.showToast(response != null ? response.getStatusInfo():"");
                    }
                }
            });
        }
    }

    /**
     * 解析数据
     */
    private Map<String, Object> parseStyleContent(boolean isPcStyle, InvitationFindStyleContentRequest.ContentResponse data) {
        // styleContent holds a JSON string that is turned into a map. With smartBoxEnable 1.0 the
        // compare is non-zero, so the form is filled and the map returned. With 0.0 the side's
        // enabled flag is cleared, a toast is shown and null is returned, so that side is neither
        // kept nor saved.
        if(data.data != null) {
            Map<String, Object> styleContent = (Map<String, Object>) JsonConverter.fromJson((String) data.data.get("styleContent"), new TypeToken<Map<String, Object>>(){}.getType());
            if(Double.compare(((double)(data.data.get("smartBoxEnable"))), 0.0) != 0) {
                view.setSmartBoxEnable(isPcStyle, true);
                // 填充到表单中
                view.showStyleContent(isPcStyle, styleContent);
                return styleContent;
            } else {
                view.setSmartBoxEnable(isPcStyle, false);
                if(isPcStyle) {
                    pcStyleEnabled = false;
                    view.showToast("智能邀请默认PC端样式尚不可用");
                } else {
                    moveStyleEnabled = false;
                    view.showToast("智能邀请默认移动样式尚不可用");
                }
            }
        }
        // A response without data also yields null, which leaves that side's stored data null and
        // unsaved.
        return null;
    }
}
