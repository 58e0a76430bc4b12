/*
 * Keeps a process-wide singleton that opens reply editor dialogs and holds at most one draft. The
 * draft is tied by weak references to the app and the top fragment that were current when it was
 * saved. open passes the draft to a new dialog only when both still match. The dialog writes back
 * through saveEditorInfo and clear, and closeActiveDialog reaches the most recently opened dialog
 * through a weak reference.
 */
package com.baidu.swan.apps.publisher;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.media.chooser.model.MediaModel;
import com.baidu.swan.apps.runtime.SwanApp;

import java.lang.ref.WeakReference;

public class SwanAppReplyEditorManager {

    private EditorInfo editorInfo;
    private boolean userInput;
    private WeakReference<SwanAppReplyEditorDialog> dialogRef;

    private static SwanAppReplyEditorManager instance;

    /**
     * Created lazily on first use under a class lock.
     */
    public static SwanAppReplyEditorManager getInstance() {
        if (instance == null) {
            synchronized (SwanAppReplyEditorManager.class) {
                if (instance == null) {
                    instance = new SwanAppReplyEditorManager();
                }
            }
        }
        return instance;
    }

    public void open(SwanApp swanApp, Activity context, ReplyEditorParams params,
                     PublishListener listener) {
        // Nothing opens without a top fragment and an app.
        SwanAppFragment fragment = SwanAppController.getInstance().getTopFragment();
        if (fragment == null || swanApp == null) {
            return;
        }
        Bundle draft = new Bundle();
        // A draft from another app or page is ignored, so the dialog receives an empty Bundle and
        // starts from params.content.
        if (editorInfo != null && swanApp == editorInfo.appRef.get()
                && fragment == editorInfo.fragmentRef.get()) {
            draft.putBoolean("draft", true);
            draft.putBoolean("didUserInput", userInput);
            draft.putString("content", editorInfo.content);
            draft.putParcelable("image", editorInfo.image);
        }
        final SwanAppReplyEditorDialog dialog =
                new SwanAppReplyEditorDialog(context, params, draft);
        dialog.setPublishListener(listener);
        dialog.show();
        // Only the most recent dialog is tracked, and the weak reference does not keep a dismissed
        // dialog alive.
        dialogRef = new WeakReference<>(dialog);

    }

    public void clear() {
        editorInfo = null;
    }

    public boolean closeActiveDialog() {
        if (dialogRef == null) {
            return false;
        }
        SwanAppReplyEditorDialog editorDialog = dialogRef.get();
        if (editorDialog != null) {
            editorDialog.close();
            return true;
        }
        return false;
    }

    /**
     * did records whether the content counts as user input. When no app or top fragment is
     * current, any existing draft is dropped instead.
     */
    public void saveEditorInfo(String content, MediaModel model, boolean did) {
        SwanApp swanApp = SwanApp.get();
        SwanAppFragment fragment = SwanAppController.getInstance().getTopFragment();

        if (swanApp != null && fragment != null) {
            userInput = did;
            editorInfo = new EditorInfo();
            editorInfo.appRef = new WeakReference<>(swanApp);
            editorInfo.fragmentRef = new WeakReference<>(fragment);
            editorInfo.content = content;
            editorInfo.image = model;
        } else {
            editorInfo = null;
        }
    }

    private static class EditorInfo {
        WeakReference<SwanApp> appRef;
        WeakReference<SwanAppFragment> fragmentRef;

        String content;
        MediaModel image;
    }
}
