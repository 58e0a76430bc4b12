/*
 * Backs a site picker in which row 0 stands for all sites and rows 1..n map to sites[0..n-1].
 * getItem returns a site's value as a string, or, for row 0, the comma-joined values of all sites.
 * getSiteText and getView give the matching label, and getView also adds status and owner details.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.requests.GetAllSiteRequest.GetAllSiteResponse.AllSiteInfo.SiteInfo;

public class SiteSelectAdapter extends BaseAdapter {

    public SiteInfo[] sites;
    public int selection = 0;
    public String valueList = "";
    private LayoutInflater mInflater;
    private Context context;

    public SiteSelectAdapter(Context context, SiteInfo[] sites) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.sites = sites;
        // Values 12 and 34 build "12,34,", and the trailing comma stays. A null sites array throws
        // here on sites.length.
        for (int i = 0, size = sites.length; i < size; i++) {
            valueList += sites[i].value + ",";
            valueList = valueList.substring(0, valueList.length());
        }
    }


    @Override
    public int getCount() {
        if (sites == null) {
            return 0;
        }
        // One extra row for the all-sites entry, so 3 sites give 4 rows; null sites give 0.
        return sites.length + 1;
    }

    @Override
    public Object getItem(int i) {
        if (i == 0) {
            return valueList;
        }
        // Row i maps to sites[i - 1]; concatenating with "" turns the value into a string.
        return sites[i - 1].value + "";
    }

    public String getSiteText(int i) {
        if (i == 0) {
            return "全部站点";
        }
        return sites[i - 1].text + "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String siteName = null;
        if (i == 0) {
            siteName = "全部站点";
        } else {
            siteName = sites[i - 1].text;
        }
        // An entrustStatus of 5 prefixes the literal status tag and an underscore. A non-empty
        // fromUserName is appended in parentheses, e.g. "Shop (name)".
        if (i != 0) {
            if (sites[i - 1].entrustStatus == 5) {
                siteName = "已解除" + "_" + siteName;
            }
            if (!TextUtils.isEmpty(sites[i - 1].fromUserName)) {
                siteName = siteName + " (" + sites[i - 1].fromUserName +")";
            }
        }
        TextView tv = null;
        if (view == null) {
            // Inflated without a parent; the same TextView lookup serves new and recycled rows.
            view = mInflater.inflate(R.layout.site_select_popwindow_list_item, null);
            tv = (TextView) view.findViewById(R.id.tv_site);
        } else {
            tv = (TextView) view.findViewById(R.id.tv_site);
        }
        tv.setText(siteName);
        return view;
    }
}
