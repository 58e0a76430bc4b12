/*
 * Raw iterator over the nodes, not the values, of a LinkedList. Package code must set list and
 * current before use; current at list.head visits every node.
 */
package com.baidu.tuan.core.util;

import java.util.Iterator;

/**
 * 链表节点迭代器
 */
class LinkedListIterator implements Iterator {
    LinkedListNode current;
    LinkedList list;

    @Override
    public Object next() {
        return nextNode();
    }

    @Override
    public boolean hasNext() {
        return current.next != list.head;
    }

    public LinkedListNode nextNode() {
        current = current.next;
        return current;
    }

    @Override
    public void remove() {
        current.remove();
    }

}
