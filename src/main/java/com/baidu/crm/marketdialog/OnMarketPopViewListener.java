/*
 * Host callbacks for when the floating ball appears and when it is tapped while not slid to the
 * edge.
 */
package com.baidu.crm.marketdialog;

import com.baidu.crm.marketdialog.model.B2bLevitatedSphere;

public interface OnMarketPopViewListener {
    void onPopViewShown(B2bLevitatedSphere sphere);

    void onPopViewClicked(B2bLevitatedSphere sphere);
}
