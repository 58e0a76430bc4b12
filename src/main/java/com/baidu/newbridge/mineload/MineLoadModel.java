/*
 * Response model for the contact queries. It holds a list of items, each pairing an integer type,
 * which MineLoadManager matches against bound views, with a URL that becomes that view's tag. A
 * missing list is handled the same as an empty one.
 */
package com.baidu.newbridge.mineload;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class MineLoadModel implements KeepAttr {

    private List<ListItem> commuList;

    public List<ListItem> getCommuList() {
        return commuList;
    }

    public void setCommuList(List<ListItem> commuList) {
        this.commuList = commuList;
    }

    public static class ListItem implements KeepAttr {

        private int type;

        private String commuUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCommuUrl() {
            return commuUrl;
        }

        public void setCommuUrl(String commuUrl) {
            this.commuUrl = commuUrl;
        }
    }

}
