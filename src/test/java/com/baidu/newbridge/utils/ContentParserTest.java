/*
 * Checks that ContentParser.formatContent turns an img tag whose face-image address has a query
 * string into WEB_IMG_URL markup, keeping the whole address, query included, unchanged.
 */
package com.baidu.newbridge.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Chat HTML rewritten into the markup the message views show. */
@RunWith(RobolectricTestRunner.class)
public class ContentParserTest {

    @Test
    public void faceImageWithAQueryIsShownAsAWebImage() {
        assertEquals("[WEB_IMG_URL=http://a.cn/resource/img/face/12.gif?v=2 WEB_IMG]",
                ContentParser.formatContent("<img src=\"http://a.cn/resource/img/face/12.gif?v=2\">"));
    }
}
