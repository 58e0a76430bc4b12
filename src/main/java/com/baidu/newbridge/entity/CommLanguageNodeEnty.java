/*
 * Builds a tree of common-phrase nodes for a tree widget, each node wrapping one
 * CommLanguageEntity with a parent link and a list of children. Level, root, ancestor and collapse
 * checks all walk the parent chain recursively. add does not set the child's parent, so a caller
 * sets both links for getLevel, isParent and isParentCollapsed to see the child.
 */
package com.baidu.newbridge.entity;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语树形控件使用
 */
public class CommLanguageNodeEnty {

    private CommLanguageEntity commLanguageEntity;
    private CommLanguageNodeEnty parent;
    private List<CommLanguageNodeEnty> children = new ArrayList<CommLanguageNodeEnty>();
    private boolean isExpanded = false;
    //标记是不是第一个过来的数据
    private boolean isfirst;
    //当前的展开状态，用在收藏出加图标
    public boolean isParentExpanded = false;
    //是否根节点，用在上传标注的显示，根节点没有标注
    public boolean isVarRoot = false;

    private int res = 0;
    private Drawable drawable;

    public boolean isIsfirst() {
        return isfirst;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public CommLanguageNodeEnty() {

    }

    public CommLanguageNodeEnty(CommLanguageEntity commLanguageEntity) {
        this.commLanguageEntity = commLanguageEntity;
    }

    public CommLanguageEntity getCommLanguageEntity() {
        return commLanguageEntity;
    }

    public void setCommLanguageEntity(CommLanguageEntity commLanguageEntity) {
        this.commLanguageEntity = commLanguageEntity;
    }

    public void setParent(CommLanguageNodeEnty parent) {
        this.parent = parent;
    }

    public CommLanguageNodeEnty getParent() {
        return parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public List<CommLanguageNodeEnty> getChildren() {
        return children;
    }

    /**
     * Skips a node already present, compared with equals. The child's parent link is left
     * unchanged.
     */
    public void add(CommLanguageNodeEnty commLanguageNodeEnty) {
        if (!children.contains(commLanguageNodeEnty)) {
            children.add(commLanguageNodeEnty);
        }
    }

    public void clear() {
        children.clear();
    }

    public void remove(CommLanguageNodeEnty commLanguageNodeEnty) {
        if (children.contains(commLanguageNodeEnty)) {
            children.remove(commLanguageNodeEnty);
        }
    }

    /**
     * Removes by position; an index outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int i) {
        children.remove(i);
    }

    /**
     * 获取当前的层级别
     *
     * @return
     */
    public int getLevel() {
        // Counts steps up to the root: a root is 0, its child 1, a grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 是否是子节点
     *
     * @return
     */
    public boolean isLeaf() {
        return children.size() < 1;
    }

    /**
     * 是否是路标
     *
     * @return
     */
    public boolean isTeam() {
        // Type "2" marks this kind of node; a null entity or null type throws
        // NullPointerException.
        return commLanguageEntity.getType().equals("2");
    }

    /**
     * 当前节点是否展开
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * 设置当前节点开关标志
     *
     * @param isExpanded
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * 判断当前的位置的X上有没有表
     *
     * @return
     */
    public boolean isParentCollapsed() {
        // A root reports its own collapsed state. Any other node is collapsed when any ancestor is
        // collapsed, but its own flag is not checked. Example: root expanded, child expanded,
        // grandchild asks: child is expanded, so recurse, root is expanded, so recurse, root
        // returns false.
        if (parent == null) {
            return isExpanded ? false : true;
        } else if (!parent.isExpanded()) {
            return true;
        } else {
            return parent.isParentCollapsed();
        }
    }

    /**
     * 判断是不是父亲节点
     *
     * @return
     */
    public boolean isParent(CommLanguageNodeEnty commLanguageNodeEnty) {
        if (parent == null) {
            return false;
        }
        // True for any ancestor, not only the direct parent, and a root always gives false. A null
        // argument throws once a parent exists.
        if (commLanguageNodeEnty.equals(parent)) {
            return true;
        }
        return parent.isParent(commLanguageNodeEnty);
    }
}
