/*
 * Groups two package-private interfaces, a presenter extending BasePresenter and a view typed to
 * that presenter, neither adding members.
 */
package com.baidu.newbridge.desktop.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;

public class DesktopContract {

    interface DesktopPresenter extends BasePresenter{

    }

    interface DesktopMainView extends BaseView<DesktopPresenter>{

    }
}
