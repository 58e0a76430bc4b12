/*
 * Routes plugin messages from MessageRouter by schema: "plugin" renders a plugin, a register
 * schema records a service, and a callback schema is broadcast to every live container. Rendering
 * loads the plugin's config.json into a PluginModel, builds a container through ContainerFactory,
 * registers every service held by NaServiceManager on it, attaches the current render listener and
 * then renders on the UI thread, posting there if needed. The manager keeps each container it
 * creates until clearContainer or release, and release tears down all of them and clears the
 * static instance.
 */
package com.baidu.cid.plugin.sdk.platform.container;

import android.text.TextUtils;

import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.MessageRouter;
import com.baidu.cid.plugin.sdk.platform.PluginEnvironment;
import com.baidu.cid.plugin.sdk.platform.PluginType;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceManager;
import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.cid.plugin.sdk.platform.utils.JsonUtils;
import com.baidu.cid.plugin.sdk.platform.utils.PluginUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContainerManager implements MessageRouter.MessageReceive{
    /**
     * Filled by getContainer; serviceCallback fans out to every entry, and release sets the list
     * to null.
     */
    private ArrayList<IContainer> mPluginContainer = new ArrayList<>();
    private IPluginRenderListener mRenderListener;
    private PluginModel mCurrentPluginModel;
    private PluginType mCurrentPluginType = null;

    private static ContainerManager containerManager;
    /**
     * Keyed by message authority; saveService keeps the first model stored for an authority and
     * ignores later duplicates.
     */
    HashMap<String, MessageModel> registerServiceMap = new HashMap<>();

    private ContainerManager (){
    }

    /**
     * Builds a new manager on each call and overwrites the static field, so separate callers never
     * share containers, listener or service map.
     */
    public static ContainerManager getInstance() {
        containerManager = new ContainerManager();
        return containerManager;
    }

    @Override
    public boolean dispatchMessage(final MessageModel messageModel) {
        if (messageModel != null) {
            String authority = messageModel.getMessageSchema();
            if (TextUtils.equals("plugin", authority)) {
                try {
                    renderPlugin(messageModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (TextUtils.equals("plugin-web-riegister-service", authority)) {
                registerNaServices(messageModel);
                return true;
            } else if (TextUtils.equals("plugin-service-callback", authority)) {
                serviceCallback(messageModel);
                return true;
            }
        }
        return false;
    }


    /**
     * Reads <package path>/<pluginId>/config.json. If parsing yields null, a default model with
     * that id and type 0 is used. Otherwise the main path is made absolute, for example
     * "index.html" for id "demo" becomes "<package path>/demo/index.html". A non-empty filePath
     * discards either model and returns a fresh type-0 model whose localPath is filePath.
     */
    private PluginModel getPluginConfig(String pluginId, String filePath) {
        String filePathRelative = PluginEnvironment.getPluginPackagePath() + File.separator
                + pluginId + File.separator + "config.json";
        String configString = JsonUtils.getJSONFileInfo(filePathRelative);

        PluginModel pluginModel = GsonUtils.fromJson(configString, PluginModel.class);
        if (null == pluginModel) {
            pluginModel = new PluginModel();
            pluginModel.setPulginId(pluginId);
            pluginModel.setPluginType(0);
        } else {
            pluginModel.setPluginMainPath(
                    PluginEnvironment.getPluginPackagePath() + File.separator + pluginId
                    + File.separator + pluginModel.getPluginMainPath());
        }

        if (!TextUtils.isEmpty(filePath)) {
            pluginModel = new PluginModel();
            pluginModel.setPulginId(pluginId);
            pluginModel.setPluginType(0);
            pluginModel.localPath = filePath;
        }

        return pluginModel;
    }

    /**
     * The message authority is used as the plugin id, and the render is flagged as non-local. Off
     * the UI thread the render is posted with no delay, so the returned container may not have
     * rendered yet.
     */
    public IContainer renderPlugin(MessageModel msg) throws Exception {
        PluginModel pluginModel = getPluginConfig(msg.getMessageAuthority(), null);
        mCurrentPluginModel = pluginModel;

        if (null != mCurrentPluginModel) {
            mCurrentPluginType = mCurrentPluginModel.getPluginType();
            // getQueryParameter returns null when plugin_data is absent, so the init JSON may be
            // null.
            final String initParams = msg.getMessageUri().getQueryParameter("plugin_data");
            mCurrentPluginModel.setInitJSON(initParams);
            final IContainer container = getContainer(mCurrentPluginModel.getPluginType());
            if (container == null) {
                return null;
            }
            final boolean mIsLocal = false;
            if (PluginUtils.isUiThread()) {
                container.render(mCurrentPluginModel, mIsLocal);
            } else {
                MessageRouter.getInstance().sendUIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the mCurrentPluginModel field when the runnable executes, so a
                        // second renderPlugin call made before then makes this post render the
                        // newer model.
                        container.render(mCurrentPluginModel, mIsLocal);
                    }
                },0);
            }
            return container;
        }
        return null;
    }

    /**
     * Same flow as the single-argument overload, but the model comes from getPluginConfig with
     * filePath, and the render is flagged as local.
     */
    public IContainer renderPlugin(MessageModel msg, String filePath) throws Exception {
        PluginModel pluginModel = getPluginConfig(msg.getMessageAuthority(), filePath);
        mCurrentPluginModel = pluginModel;

        if (null != mCurrentPluginModel) {
            mCurrentPluginType = mCurrentPluginModel.getPluginType();
            final String initParams = msg.getMessageUri().getQueryParameter("plugin_data");
            mCurrentPluginModel.setInitJSON(initParams);
            final IContainer container = getContainer(mCurrentPluginModel.getPluginType());
            
            if (container == null) {
                return null;
            }
            final boolean mIsLocal = true;
            if (PluginUtils.isUiThread()) {
                container.render(mCurrentPluginModel, mIsLocal);
            } else {
                MessageRouter.getInstance().sendUIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        container.render(mCurrentPluginModel, mIsLocal);
                    }
                },0);
            }
            return container;
        }
        return null;
    }

    /**
     * The container is tracked and given services before the listener; the listener is copied at
     * creation, so a later setRenderListener does not reach containers that already exist.
     */
    private IContainer getContainer(PluginType type) {
        IContainer container = ContainerFactory.buildInstance(type);
        if (container == null) {
            return null;
        }
        mPluginContainer.add(container);
        reRegisterService(container);
        container.setRenderListener(mRenderListener);
        return container;
    }

    private void registerNaServices(MessageModel pluginMessageModel) {
        saveService(pluginMessageModel);
    }

    /**
     * Services come from NaServiceManager, not from registerServiceMap, so models recorded through
     * saveService are not pushed to new containers here.
     */
    private void reRegisterService(IContainer container) {
        List<MessageModel> allNaServices = NaServiceManager.getInstance().getAllNaServices();
        if (allNaServices.size() > 0) {
            for (MessageModel service : allNaServices) {
                registerNaServiceForCertainContainer(service, container);
            }
        }
    }

    private void registerNaServiceForCertainContainer(MessageModel service, IContainer container) {
        if (container != null) {
            container.registerService(service);
        }
    }

    /**
     * Each container receives every callback; the null check covers calls that arrive after
     * release has dropped the list.
     */
    private void serviceCallback(MessageModel pluginMessageModel) {
        if (mPluginContainer != null) {
            for (IContainer container : mPluginContainer) {
                container.callPluginFunction(pluginMessageModel);
            }
        }
    }

    /**
     * Goes through the router asynchronously, while sendCallPluginMessage below uses the
     * synchronous path.
     */
    public void sendCallServiceMessage(MessageModel model) {
        MessageRouter.getInstance().sendAsyncMessage(model);
    }

    public void sendCallPluginMessage(MessageModel model) {
        MessageRouter.getInstance().sendSyncMessage(model);
    }

    private void saveService(MessageModel messageModel) {
        if (!registerServiceMap.containsKey(messageModel.getMessageAuthority())) {
            registerServiceMap.put(messageModel.getMessageAuthority(), messageModel);
        }
    }

    public void setRenderListener(IPluginRenderListener listener) {
        mRenderListener = listener;
    }

    public IPluginRenderListener getRenderListener() {
        return mRenderListener;
    }

    public void resume() {

    }

    /**
     * Clears the service map, releases each container and then empties the list, and finally drops
     * the listener, the current model and the static instance. After this both collections are
     * null.
     */
    public void release() {
        if (registerServiceMap != null) {
            registerServiceMap.clear();
            registerServiceMap = null;
        }

        if(mPluginContainer != null) {
            for (IContainer ic : mPluginContainer) {
                ic.release();
            }
            mPluginContainer.clear();
            mPluginContainer = null;
        }
        mCurrentPluginType = null;
        mRenderListener = null;
        mCurrentPluginModel = null;
        containerManager = null;
    }

    /**
     * The container is released even when this manager does not track it; it is removed from the
     * list only if present.
     */
    public void clearContainer(IContainer container) {
        if (container != null) {
            container.release();
            if (mPluginContainer != null && mPluginContainer.contains(container)) {
                mPluginContainer.remove(container);
            }
        }
    }
}
