/*
 * Carries the final list of chosen photos over the default EventBus to any subscribers. An
 * optional integer code can travel with the list through postWithWhat. That code is set only by
 * the two-argument constructor and otherwise stays 0.
 */
package com.baidu.commonkit.ui.photopicker.event;

import com.baidu.commonkit.ui.photopicker.models.PhotoModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoFinishEvent {
    private List<PhotoModel> photos;
    private int what;

    public PhotoFinishEvent(List<PhotoModel> photos) {
        this.photos = photos;
    }

    public PhotoFinishEvent(List<PhotoModel> photos, int aWhat) {
        this.photos = photos;
        this.what = aWhat;

    }

    public static void post(List<PhotoModel> photos) {
        EventBus.getDefault().post(new PhotoFinishEvent(photos));
    }

    public static void postWithWhat(List<PhotoModel> photos, int aWhat) {
        EventBus.getDefault().post(new PhotoFinishEvent(photos, aWhat));
    }

    public List<PhotoModel> getPhotos() {
        return photos;
    }
}
