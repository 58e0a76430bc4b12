/*
 * Keeps a list capped at maxSize by dropping elements from the front after every insertion. Every
 * call delegates to an ArrayList while synchronized on the instance, so single calls from
 * different threads do not interleave.
 */
package com.baidu.hybrid.servicebridge.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class RestrictedList<T> implements List<T>{

	private List<T> delegate;
	private int maxSize;

	RestrictedList(int maxSize) {
		this.delegate = new ArrayList<T>();
		// maxSize should be zero or more. Zero empties the list after each add, and a negative cap
		// makes the trim loop call remove(0) on an empty list, which throws.
		this.maxSize = maxSize;
	}

	private void trimToMaxSize() {
		synchronized (this) {
			// Removes from index 0, so the earliest entries go first: with maxSize 3, adding d to
			// [a, b, c] leaves [b, c, d].
			while(delegate.size() > maxSize) {
				delegate.remove(0);
			}
		}
	}

	@Override
	public void add(int index, T object) {
		synchronized (this) {
			delegate.add(index, object);
			// Trimming removes index 0 even when that is the new item: inserting x at 0 into a
			// full [a, b, c] gives [x, a, b, c], and then x is dropped again.
			trimToMaxSize();
		}
	}

	@Override
	public boolean add(T object) {
		synchronized (this) {
			boolean result = delegate.add(object);
			trimToMaxSize();
			return result;
		}
	}

	@Override
	public boolean addAll(int index, Collection collection) {
		synchronized (this) {
			boolean result = delegate.addAll(index, collection);
			trimToMaxSize();
			return result;
		}
	}

	@Override
	public boolean addAll(Collection collection) {
		synchronized (this) {
			boolean result = delegate.addAll(collection);
			trimToMaxSize();
			return result;
		}
	}

	@Override
	public void clear() {
		synchronized (this) {
			// clear and the remove methods only shrink the list, so they need no trim, and set
			// keeps the size unchanged.
			delegate.clear();
		}
	}

	@Override
	public boolean contains(Object object) {
		synchronized (this) {
			return delegate.contains(object);
		}
	}

	@Override
	public boolean containsAll(Collection collection) {
		synchronized (this) {
			return delegate.containsAll(collection);
		}
	}

	@Override
	public T get(int index) {
		synchronized (this) {
			return delegate.get(index);
		}
	}

	@Override
	public int indexOf(Object object) {
		synchronized (this) {
			return delegate.indexOf(object);
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (this) {
			return delegate.isEmpty();
		}
	}

	@Override
	public Iterator iterator() {
		synchronized (this) {
			// The iterator works on the backing list directly, so calls made through it later run
			// outside this lock; the same holds for listIterator and subList.
			return delegate.iterator();
		}
	}

	@Override
	public int lastIndexOf(Object object) {
		synchronized (this) {
			return delegate.lastIndexOf(object);
		}
	}

	@Override
	public ListIterator listIterator() {
		synchronized (this) {
			return delegate.listIterator();
		}
	}

	@Override
	public ListIterator listIterator(int location) {
		synchronized (this) {
			return delegate.listIterator(location);
		}
	}

	@Override
	public T remove(int index) {
		synchronized (this) {
			return delegate.remove(index);
		}
	}

	@Override
	public boolean remove(Object object) {
		synchronized (this) {
			return delegate.remove(object);
		}
	}

	@Override
	public boolean removeAll(Collection collection) {
		synchronized (this) {
			return delegate.removeAll(collection);
		}
	}

	@Override
	public boolean retainAll(Collection collection) {
		synchronized (this) {
			return delegate.retainAll(collection);
		}
	}

	@Override
	public T set(int index, T object) {
		synchronized (this) {
			return delegate.set(index, object);
		}
	}

	@Override
	public int size() {
		synchronized (this) {
			return delegate.size();
		}
	}

	@Override
	public List subList(int start, int end) {
		synchronized (this) {
			return delegate.subList(start, end);
		}
	}

	@Override
	public Object[] toArray() {
		synchronized (this) {
			return delegate.toArray();
		}
	}

	@Override
	public <T1> T1[] toArray(T1[] array) {
		synchronized (this) {
			return delegate.toArray(array);
		}
	}
}
