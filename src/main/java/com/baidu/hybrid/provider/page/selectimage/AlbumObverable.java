package com.baidu.hybrid.provider.page.selectimage;

import java.util.Observable;

/**
 * Carries items checked or unchecked on the album preview page back to the album grid that opened
 * it.
 */
public class AlbumObverable extends Observable {

    private static final AlbumObverable INSTANCE = new AlbumObverable();

    private AlbumObverable() {
    }

    public static AlbumObverable instance() {
        return INSTANCE;
    }

    /**
     * Tells every registered grid that the item's checked state changed.
     */
    public void notifyItemChanged(AlbumItem item) {
        setChanged();
        notifyObservers(item);
    }
}
