/*
 * Turns a list of marketing-dialog configs into a queue of dialog instances and shows them one at
 * a time. showDialogs may rotate the list so it starts after the last cached id (mode 1), then
 * filters it by app version. buildDialogQueue creates dialogs through factories keyed by type and
 * calls showNextDialog. showNextDialog shows the queue head only when canShowDialog allows it;
 * otherwise the head waits for onStart, which puts a persistent current dialog back in the queue,
 * sorts the queue and tries again. Shown ids are written to MarketCacheManger and reported to the
 * cache listener.
 */
package com.baidu.crm.marketdialog;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;
import com.baidu.crm.marketdialog.dialog.MarketNormalDialog;
import com.baidu.crm.marketdialog.dialog.OnMarketDialogListener;
import com.baidu.crm.marketdialog.model.DialogFactory;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.crm.marketdialog.utils.MarketCacheManger;
import com.baidu.crm.marketdialog.utils.VersionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营销活动应用弹窗管理类
 */
public class AppMarketDialogManger {
    private Context mContext;
    private Map<String, DialogFactory> dialogFactories;
    /**
     * The head is the next candidate. A dialog leaves the queue only when it is about to be shown
     * or fails its own canShow check.
     */
    private List<MarketBaseDialog> pendingDialogs;
    /**
     * This class never clears it on dismissal; canShowDialog blocks while it is pending or
     * showing, and onStart may put it back in the queue.
     */
    private MarketBaseDialog currentDialog;//当前显示中的弹窗
    private int displayMode;//展示方式：0 首次，1 轮播
    private OnMarketDialogClickListener clickListener;
    private OnMarketDialogCacheListener cacheListener;
    private OnMarketDialogShowListener showListener;

    /**
     * The "normal" type, which a config without a type falls back to, opens a MarketNormalDialog.
     */
    public AppMarketDialogManger(Context context) {
        this.mContext = context;
        this.dialogFactories = new HashMap<>();
        this.pendingDialogs = new ArrayList<>();
        addDialogFactory("normal", new DialogFactory(MarketNormalDialog.class, null));
    }

    /**
     * Configs of this dialogType open the factory's dialog class; a later factory replaces one
     * added before for the same type.
     */
    public void addDialogFactory(String dialogType, DialogFactory factory) {
        dialogFactories.put(dialogType, factory);
    }

    public void setOnMarketDialogClickListener(OnMarketDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnMarketDialogCacheListener(OnMarketDialogCacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void setOnMarketDialogShowListener(OnMarketDialogShowListener showListener) {
        this.showListener = showListener;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public void showDialogs(List<MarketDialogConfigModel> modelList) {
        // A null or empty list only resets the rotation cache (mode 1) and leaves the existing
        // queue as it was.
        if (modelList == null || modelList.size() == 0) {
            resetCachedDialog();
            return;
        }

        List<MarketDialogConfigModel> workingModels = new ArrayList<>();

        if (displayMode == 1) {//轮播
            List<MarketDialogConfigModel> loopList = rotateFromCachedId(modelList);
            if (loopList != null) {
                workingModels.addAll(loopList);
            }
        } else {
            workingModels.addAll(modelList);
        }

        // Filtering runs after rotation, so the configs that remain keep the rotated order.
        List<MarketDialogConfigModel> validModels = filterByAppVersion(workingModels);
        buildDialogQueue(validModels);
    }

    private List<MarketDialogConfigModel> filterByAppVersion(List<MarketDialogConfigModel> data) {
        List<MarketDialogConfigModel> result = new ArrayList<>();
        for (MarketDialogConfigModel model : data) {
            String version = model.getExtraValue("appVersion");
            int res = VersionUtils.compareVersion(mContext, version);
            // A config is kept when VersionUtils.compareVersion returns zero or less. How a
            // missing appVersion extra compares is left to VersionUtils.
            if (res <= 0) {
                result.add(model);
            }
        }

        return result;
    }

    private void resetCachedDialog() {
        if (displayMode == 1) {//轮播
            updateCache(0);
        }
    }

    private void buildDialogQueue(List<MarketDialogConfigModel> data) {
        // When nothing is valid, the previous queue stays in place instead of being cleared.
        if (data == null || data.size() == 0) {
            return;
        }

        pendingDialogs.clear();
        // Weights follow queue order and count only dialogs that were created, so skipped configs
        // leave no gap: configs A, B with an unknown type, and C get weights 0 and 1.
        int weight = 0;
        for (MarketDialogConfigModel model : data) {
            MarketBaseDialog dialog = createDialog(model);
            if (dialog != null) {
                dialog.attach(mContext, model);
                dialog.setWeight(weight);
                pendingDialogs.add(dialog);
                weight++;
            }
        }

        showNextDialog();
    }

    private MarketBaseDialog createDialog(MarketDialogConfigModel data){
        String dialogType = data.getDialogType();
        // A blank type uses the "normal" factory. A type with no registered factory yields null,
        // and buildDialogQueue skips that config.
        if(TextUtils.isEmpty(dialogType)){
            dialogType =  "normal";
        }
        DialogFactory factory = dialogFactories.get(dialogType);
        if (factory != null) {
            MarketBaseDialog ins = null;
            try {
                // newInstance needs an accessible no-argument constructor. Any failure, including
                // a class that is not a MarketBaseDialog, is logged and the config is skipped.
                ins = (MarketBaseDialog) factory.getDialogClass().newInstance();
                ins.setData2(factory.getConfig());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return ins;
        }
        return null;
    }

    /**
     * 按照上次展示的弹窗配置id取数据，从上次展示的下一个开始轮播
     */
    private List<MarketDialogConfigModel> rotateFromCachedId(List<MarketDialogConfigModel> data) {
        if (data == null || data.size() == 0) {
            return null;
        }

        List<MarketDialogConfigModel> loopList = new ArrayList<>();

        // The id is read before resetCachedDialog writes 0 to the cache, so the previous value is
        // not lost.
        int lastShownId = MarketCacheManger.getLastShownImgId();
        resetCachedDialog();
        int insertPos = 0;
        for (int i = 0; i < data.size(); i++) {
            MarketDialogConfigModel config = data.get(i);
            if (lastShownId == config.getId()) {
                // Example: ids [5, 7, 9] with cached id 7 give insertPos 2 and the order [9, 5,
                // 7]. A cached id of 9 wraps to 0, and an id that is not found also leaves 0, so
                // the list keeps its order.
                insertPos = (i + 1) % data.size();
                break;
            }
        }

        if (insertPos > 0) {
            loopList.addAll(data.subList(insertPos, data.size()));
            loopList.addAll(data.subList(0, insertPos));
        } else {
            loopList.addAll(data);
        }
        return loopList;
    }

    /**
     * 按照权重大小取下一个弹窗
     */
    private void showNextDialog() {
        MarketBaseDialog dialog = pendingDialogs != null && pendingDialogs.size() != 0 ?
                pendingDialogs.get(0) : null;
        if (dialog == null) {
            return;
        }
        //判断当前应弹出的下一个弹窗是否在展示条件范围内
        if (!canShowDialog(dialog)) {//不在展示范围继续向下寻找弹窗
            // A blocked head stays in the queue; onStart or a failure callback tries it again
            // later.
            return;
        }
        //将取出的待展示弹窗从待展示队列中移除
        if (pendingDialogs != null) {
            // The head is removed only after the checks pass, so a blocked head is not lost.
            pendingDialogs.remove(0);
        }
        currentDialog = dialog;
        final MarketBaseDialog shownDialog = dialog;
        dialog.setShowListener(new OnMarketDialogShowListener() {
            @Override
            public void onDialogShown(MarketDialogConfigModel data) {

            }

            @Override
            public boolean canShow() {
                //外层再次判断弹窗是否在展示范围内
                if (showListener != null && !showListener.canShow()) {
                    return false;
                }

                // super.canShow() is the default in OnMarketDialogShowListener, which returns
                // true.
                return super.canShow();
            }
        });
        dialog.show(new OnMarketDialogListener() {
            @Override
            public void onShown() {
                if (displayMode == 1) {//轮播
                    // In rotation mode only one dialog is shown per round. Its showId is cached so
                    // the next showDialogs call starts after it, and the rest of the queue is
                    // dropped.
                    updateCache(shownDialog.getConfigModel().getShowId());
                    pendingDialogs.clear();
                } else if (displayMode == 0) {//首次
                    //弹窗展示完毕，更新缓存数据
                    if (pendingDialogs.size() >= 1) {
                        // In first-time mode the cache receives the showId of the last dialog
                        // still queued, not of the dialog just shown, and the queue is kept.
                        MarketBaseDialog cacheDialog = pendingDialogs.get(pendingDialogs.size() - 1);
                        if (cacheDialog != null) {
                            updateCache(cacheDialog.getConfigModel().getShowId());
                        }
                    }
                }
                if (showListener != null) {
                    showListener.onDialogShown(shownDialog.getConfigModel());
                }
            }

            // A dialog that fails to show has already left the queue, so this moves on to the next
            // candidate.
            @Override
            public void onFailed() {
                //继续展示下一个弹窗
                showNextDialog();
            }

            @Override
            public boolean onCloseRequested() {
                boolean intercepted = false;
                if (clickListener != null) {
                    intercepted = clickListener.shouldInterceptClick(shownDialog.getConfigModel());
                }

                // Returns false when no click listener is set, so the close is not intercepted.
                return intercepted;
            }

            @Override
            public void onDismissed() {
                if (clickListener != null) {
                    clickListener.onDialogClick(shownDialog.getConfigModel(), shownDialog.isBlocking());
                }
            }
        });
    }

    private boolean canShowDialog(MarketBaseDialog dialog) {
        // Only one dialog is on screen at a time: a current dialog that is still pending or
        // showing blocks every other candidate.
        if (currentDialog != null && currentDialog.showPending()) {
            return false;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            return false;
        }

        if (showListener != null && !showListener.canShow()) {
            return false;
        }

        // A head that fails its own check is dropped, and the search recurses to the next one. A
        // persistent dialog is put back at the head only after the recursion, so the recursion
        // does not examine it again.
        if (!dialog.canShow()) {//不在弹窗范围内，从队列中移除并再次向下寻找
            pendingDialogs.remove(dialog);
            showNextDialog();
            //设置为不在有效期范围内的强制弹窗，放到第一位，下次回到前台弹出
            if (dialog.isPersistent()) {
                pendingDialogs.add(0, dialog);
            }
            return false;
        }

        return !dialog.isShowing();
    }

    public void onStart() {
        //如果上次展示的是强制弹窗，将其加入待展示数列第一位
        MarketBaseDialog lastDialog = currentDialog;
        restoreCurrentDialog(lastDialog);
        // Sorting uses MarketBaseDialog's natural ordering and runs after the restore, so a
        // restored persistent dialog may not stay first.
        if (pendingDialogs.size() > 1) {
            Collections.sort(pendingDialogs);
        }
        showNextDialog();
    }

    private void restoreCurrentDialog(MarketBaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        // The contains check stops repeated onStart calls from queueing the same persistent dialog
        // twice.
        if (dialog.isPersistent() && !pendingDialogs.contains(dialog)) {
            pendingDialogs.add(0, dialog);
        }
    }

    /**
     * 缓存弹窗id，取数循环使用
     */
    private void updateCache(int id) {
        // Also called with 0 on reset, so listeners see resets as well as shown ids.
        MarketCacheManger.setLastShownImgId(id);
        if (cacheListener != null) {
            cacheListener.onCacheUpdated(id);
        }
    }
}
