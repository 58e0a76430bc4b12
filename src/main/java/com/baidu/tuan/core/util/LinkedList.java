/*
 * Circular doubly linked list with a sentinel head whose object is null: head.next is the first
 * node and head.prev the last, and an empty list has head pointing to itself both ways. Methods
 * hand out the nodes themselves, so MemCache can unlink and relink a key in constant time without
 * searching.
 */
package com.baidu.tuan.core.util;

import java.util.Iterator;

public class LinkedList<T> implements Iterable<T> {
    LinkedListNode<T> head;

    public LinkedList() {
        head = new LinkedListNode<T>(null, null, null);
        head.next = head;
        head.prev = head;
    }

    public LinkedListNode<T> getLastNode() {
        // The sentinel is never returned, so null means the list is empty.
        return head.prev == head ? null : head.prev;
    }

    /**
     * 把指定节点移到最前端，原位置会丢失指针
     */
    public LinkedListNode<T> moveToFront(LinkedListNode<T> node) {
        // This only links node in right after head. The node must already be unlinked, e.g. by
        // node.remove(); otherwise its neighbours at the old place still point to it.
        node.next = head.next;
        node.prev = head;

        node.prev.next = node;
        node.next.prev = node;
        return node;
    }

    public LinkedListNode<T> addFirst(T data) {
        LinkedListNode<T> node = new LinkedListNode<T>(data, head.next, head);
        node.prev.next = node;
        node.next.prev = node;
        return node;
    }

    public void clear() {
        // Unlinks from the tail until only the sentinel remains.
        LinkedListNode<T> node = getLastNode();
        while (node != null) {
            node.remove();
            node = getLastNode();
        }
        head.next = head.prev = head;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            LinkedListNode<T> current = head;

            @Override
            public boolean hasNext() {
                return current.next != head;
            }

            @Override
            public T next() {
                current = current.next;
                return current.object;
            }

            @Override
            public void remove() {
                // node.remove leaves current's own next pointer intact, so the following next()
                // still reaches the successor.
                current.remove();
            }
        };
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        // Elements a and b print as "[a, b]".
        for (T obj : this) {
            if (!first)
                buffer.append(", ");
            else {
                buffer.append('[');
                first = false;
            }
            buffer.append(String.valueOf(obj));
        }
        buffer.append(']');
        return buffer.toString();
    }
}
