/*
 * Forwards a permission result to its embed page, dropping it when the page is not attached.
 */
package com.baidu.swan.apps.embed.page;

import com.baidu.swan.apps.permission.SwanAppPermission;

class EmbedPagePermissionCallback implements SwanAppPermission.PermissionCallback{
    SwanAppEmbedPage page;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!page.isAttached()) {
            return;
        }

        // Keeps only the low 16 bits of the request code, e.g. 0x10005 becomes 5, before passing
        // it on.
        page.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);

    }
}
