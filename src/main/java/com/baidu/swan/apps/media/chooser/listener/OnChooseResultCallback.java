/*
 * Reports the result of choosing media: either a failure with a text, or success with the chosen
 * MediaModel list.
 */
package com.baidu.swan.apps.media.chooser.listener;

import com.baidu.swan.apps.media.chooser.model.MediaModel;
import java.util.List;

public interface OnChooseResultCallback<T> {
    void onChooseFailed(String text);

    void onChooseSuccess(List<MediaModel> list);
}
