// Plain stand-in for the mini-app engine's DefaultSwanAppFeedbackImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import android.graphics.Bitmap;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFeedback;
import java.io.File;
import java.util.HashMap;

public class DefaultSwanAppFeedbackImpl implements ISwanAppFeedback {
    public DefaultSwanAppFeedbackImpl() {
    }

    public void startFeedback(Context context, String text, String text2, String text3) {
    }

    public void submitFeedbackWithFile(HashMap<String,String> hashMap, File file, ISwanAppFeedback.OnFeedbackResultCallback onFeedbackResultCallback) {
    }

    public void submitFeedbackWithFileAndTag(HashMap<String,String> hashMap, File file, ISwanAppFeedback.OnFeedbackResultCallback onFeedbackResultCallback, String text) {
    }

    public void submitFeedbackWithImages(Bitmap bitmap, HashMap<String,String> hashMap, File[] files, ISwanAppFeedback.OnFeedbackResultCallback onFeedbackResultCallback) {
    }
}
