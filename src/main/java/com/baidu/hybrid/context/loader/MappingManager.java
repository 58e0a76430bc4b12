/*
 * Builds and caches the table that maps page names to the classes that implement them.
 * mappingSpec() fills the cache from read() on its first call, and isSupport asks that table
 * whether a name is registered.
 */
package com.baidu.hybrid.context.loader;

import com.baidu.hybrid.context.BaseActivity;
import com.baidu.hybrid.context.CompWebActivity;
import com.baidu.hybrid.context.InnerLoaderActivity;
import com.baidu.hybrid.context.loader.model.MappingSpec;
import com.baidu.hybrid.context.loader.model.PageSpec;
import com.baidu.hybrid.provider.page.selectimage.AlbumLoadersFragment;
import com.baidu.hybrid.provider.page.selectimage.AlbumPreViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @file MappingManager
 * @describe 页面名称与页面实现的映射
 */
public class MappingManager {

    private static final String TAG = "MappingManager";
    private MappingSpec mappingSpec;

    /**
     * The first call builds the spec through read(). Later calls return the cached instance
     * without calling read() again.
     */
    public MappingSpec mappingSpec() {
        if (mappingSpec == null) {
            mappingSpec = read();
        }
        return mappingSpec;
    }

    /**
     * Registers three pages: "component" with no fragment, shown by CompWebActivity, and two album
     * pages whose fragments are hosted by InnerLoaderActivity. They are handed to MappingSpec
     * together with BaseActivity.
     */
    protected MappingSpec read() {
        List<PageSpec> pageSpecs = new ArrayList<PageSpec>();
        pageSpecs.add(new PageSpec("component", null, CompWebActivity.class, false));

        pageSpecs.add(new PageSpec("albums",  AlbumLoadersFragment.class, InnerLoaderActivity.class, false));

        pageSpecs.add(new PageSpec("albumspre", AlbumPreViewFragment.class, InnerLoaderActivity.class, false));



        return new MappingSpec(BaseActivity.class,
                pageSpecs.toArray(new PageSpec[pageSpecs.size()]));
    }

    /**
     * True only when the spec returns a page for the name; if nothing has asked for the spec yet,
     * this call builds it.
     */
    public boolean isSupport(String name) {
        return mappingSpec().getPage(name) != null;
    }

}
