/*
 * Checks the plugin table through PluginDaoHelper. Saving the same model twice must leave one row
 * with the later name. An update made with a fresh model that has the same plugin id must change
 * the stored row.
 */
package com.baidu.cid.plugin.sdk.platform.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginDaoTest {

    private final PluginDaoHelper helper = new PluginDaoHelper(RuntimeEnvironment.getApplication());

    /**
     * Every model built here has the id "demo", so the rows differ only by name and installed
     * flag.
     */
    private PluginModel plugin(String name) {
        PluginModel model = new PluginModel();
        model.setPulginId("demo");
        model.setPluginName(name);
        return model;
    }

    @Test
    public void savingAStoredPluginAgainUpdatesItsRow() {
        PluginModel model = plugin("Demo");
        helper.getPluginDao().save(model);
        model.setPluginName("Demo 2");
        helper.getPluginDao().save(model);

        List<PluginModel> stored = helper.query();
        assertEquals(1, stored.size());
        assertEquals("Demo 2", stored.get(0).getPluginName());
    }

    @Test
    public void anUpdatedPluginKeepsItsRow() {
        helper.insert(plugin("Demo"));
        PluginModel installed = plugin("Demo");
        installed.setInstalled(true);
        // The object passed is separate from the one inserted, so the update has to find the row
        // from the model's fields.
        helper.update(installed);

        List<PluginModel> stored = helper.query();
        assertEquals("demo", stored.get(0).getPulginId());
        assertTrue(stored.get(0).getInstalled());
    }
}
