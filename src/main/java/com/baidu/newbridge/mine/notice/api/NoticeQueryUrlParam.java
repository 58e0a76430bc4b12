/*
 * Request body listing the attachments whose download URLs should be looked up. addAccessory
 * copies each attachment's storage key, name and type into a new inner entry and skips null
 * inputs.
 */
package com.baidu.newbridge.mine.notice.api;

import com.baidu.newbridge.mine.notice.model.Accessory;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.ArrayList;

public class NoticeQueryUrlParam implements KeepAttr {

    /**
     * Entries keep the order in which addAccessory was called, and repeated attachments are not
     * filtered out.
     */
    public ArrayList<Accessorys> accessorys = new ArrayList<>();

    public void addAccessory(Accessory accessory) {
        if (accessory == null) {
            return;
        }
        Accessorys accessorys = new Accessorys();
        accessorys.bosKey = accessory.getBosKey();
        accessorys.fileName = accessory.getFileName();
        accessorys.fileType = accessory.getFileType();
        this.accessorys.add(accessorys);
    }

    public class Accessorys implements KeepAttr {

        String bosKey;
        String fileName;
        String fileType;

    }
}
