/*
 * Handles the reply to a site-list request for the StatisticsFragment held in its fragment field,
 * writing the parsed sites and title-bar state straight into that fragment's package-private
 * fields. Status 0 replaces the fragment's site list and, if no pager exists yet, shows the stored
 * or first site. Status 101 switches to the fragment's account-error view, and other statuses show
 * the server's message. A failed or null response shows the no-data layout when no pager exists.
 */
package com.baidu.newbridge.fragment;

import android.view.View;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.SiteEntity;
import com.baidu.newbridge.entity.SitesObjectEntity;
import com.baidu.newbridge.requests.GetStaticsDataRequest;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

import java.util.ArrayList;
import java.util.Arrays;

class SitesResponseListener implements IResponseListener {
    /**
     * Must be set before a response arrives; with it null every branch throws, only a stack trace
     * is printed, and the loading dots keep running.
     */
    StatisticsFragment fragment;

    @Override
    public void onRequestComplete(BaseResponse response) {
        try {
            if (response != null && response.isSuccess()) {
                GetStaticsDataRequest.GetStaticsSiteDataResponse siteDataResponse =
                        (GetStaticsDataRequest.GetStaticsSiteDataResponse) response;
                if (siteDataResponse.status == 0) {
                    SitesObjectEntity items = siteDataResponse.data;
                    if (items.sites != null && items.sites.length > 0) {
                        // Arrays.asList gives a fixed-size view of the response array, so its
                        // elements can be changed but the list cannot grow or shrink.
                        fragment.sites = Arrays.asList(items.sites);
                    } else {
                        fragment.sites = new ArrayList<SiteEntity>(1);
                    }
                    // A non-null viewPager means a site is already on screen, so a repeated
                    // response only swaps the list and leaves the title and tabs as they are.
                    if (fragment.sites.size() != 0 && fragment.viewPager == null) {
                        // The per-account stored index picks the site; one not below the site
                        // count falls back to the first site.
                        int siteindex = PreferencesUtil.getInt(AccountUtil.getAccountInstance().getCurrentUser().getAccount() + "siteindex", 0);
                        if (siteindex >= fragment.sites.size()) {
                            siteindex = 0;
                        }
                        fragment.titleLayout.addRightTitle(fragment.sites.get(siteindex).url);
                        fragment.titleLayout.setRightLayoutListener(
                                fragment.new RightOnClick());
                        // A single site gets 0 in place of the down-arrow drawable, since there is
                        // nothing to pick between.
                        if (fragment.sites.size() == 1) {
                            fragment.titleLayout.addRightImageTag(0);
                        } else {
                            fragment.titleLayout.addRightImageTag(R.drawable.icon_arrow_green_down);
                        }
                        fragment.showSite(siteindex);
                    } else if (fragment.viewPager == null) {
                        fragment.titleLayout.addRightTitle("");
                        fragment.noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else if (siteDataResponse.status == 101) {
                    fragment.showAccountError();
                } else {
                    Toast.makeText(fragment.context, siteDataResponse.getStatusInfo(), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (fragment.viewPager == null) {
                    fragment.titleLayout.addRightTitle("");
                    fragment.noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            if (fragment.loadingDots != null) {
                fragment.loadingDots.stopJumping();
            }
        } catch (Exception e) {
            // Object.finalize() is protected and does nothing for a fragment, so the failure is
            // only printed.
            e.printStackTrace();

        }
    }
}
