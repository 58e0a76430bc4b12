/*
 * Page methods called by BindWeChatManger. On top of BaseLoadingView's loading, content, error and
 * progress-dialog calls, it shows the unbound or bound state, bind errors, account detail and
 * notify switches.
 */
package com.baidu.newbridge.mine.manger;

import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.common.BaseLoadingView;
import com.baidu.newbridge.mine.model.CheckBindWeChatModel;
import com.baidu.newbridge.mine.notifysetting.NotifySetModel;

import java.util.List;

public interface IBindWeChatView extends BaseLoadingView {

    void showUnbound(CheckBindWeChatModel model);

    void showBindInfo(CheckBindWeChatModel model);

    void showBindError();

    void showAccountDetail(AccountDetailModel model);

    /**
     * items holds only switch type 2 entries and is never empty.
     */
    void showNotifySettings(List<NotifySetModel> items);

    /**
     * Leaves the page (the binding is done).
     */
    void goBack();
}
