/*
 * Node of the circular LinkedList, holding a value and a time stamp that MemCache sets on each
 * write and read.
 */
package com.baidu.tuan.core.util;

public class LinkedListNode<T> {
    public long time; // time of update
    public T object;
    public LinkedListNode<T> next;
    public LinkedListNode<T> prev;

    public LinkedListNode(T object, LinkedListNode<T> next, LinkedListNode<T> prev) {
        this.object = object;
        this.next = next;
        this.prev = prev;
    }

    /** 双向链表删除，修改next，prev指针 **/
    public void remove() {
        // The node's own next and prev are left unchanged, so LinkedList.moveToFront can relink it
        // afterwards.
        prev.next = next;
        next.prev = prev;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
