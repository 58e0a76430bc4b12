/*
 * Parses a collection-list reply with the same GsonHelper the request uses. The item's JSON has no
 * collected flag, yet it reads as collected, so the model itself, not the reply, makes every
 * listed item collected.
 */
package com.baidu.newbridge.mine.collect.model;

import com.baidu.commonkit.httprequester.internal.GsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The collection list's reply, parsed as the request parses it. */
@RunWith(RobolectricTestRunner.class)
public class CollectListModelTest {

    @Test
    public void itemsOfTheCollectionListReadAsCollected() {
        CollectListModel model = GsonHelper.fromJson("{\"dataList\":[{\"id\":7,\"articleTitle\":\"春季招生指南\"}],\"totalSize\":1}",
                CollectListModel.class);
        assertTrue(model.getDataList().get(0).isCollected());
    }
}
