/*
 * Shared fields for fragments that show a plugin. This class sets neither, so both stay null until
 * a subclass or its creator assigns them.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import androidx.fragment.app.Fragment;

import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.container.IContainer;

/**
 * Base of the fragments that show a plugin: the manager they render with and the container of the
 * plugin they show.
 */
public class PluginFragment extends Fragment {

    protected PluginManager pluginManager;

    protected IContainer mContainer;
}
