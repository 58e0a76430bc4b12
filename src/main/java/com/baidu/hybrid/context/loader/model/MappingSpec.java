/*
 * Pairs a loader activity class with page specs looked up by name through a linear scan.
 */
package com.baidu.hybrid.context.loader.model;

import android.app.Activity;

/**
 * The scheme mapping: the pages by name, and the activity that loads pages naming none.
 */
public class MappingSpec {

    public final Class<? extends Activity> loader;
    private final PageSpec[] pages;

    public MappingSpec(Class<? extends Activity> loader, PageSpec[] pages) {
        this.loader = loader;
        // A null array becomes empty, so getPages and the lookup loop never see null.
        this.pages = pages == null ? new PageSpec[0] : pages;
    }

    public PageSpec[] getPages() {
        return pages;
    }

    /**
     * The page under this name, or null.
     */
    public PageSpec getPage(String name) {
        if (name == null) {
            return null;
        }
        for (PageSpec page : pages) {
            // The first match wins when names repeat; calling equals on name tolerates a page
            // whose name is null.
            if (name.equals(page.name)) {
                return page;
            }
        }
        return null;
    }
}
