/*
 * Keeps the largest non-negative value offered since the last take, with -1 meaning empty, and
 * lets a consumer block until a value is present.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class MaxBlockingItem {

    private volatile int value = -1;
	
	final Lock lock = new ReentrantLock();
    final Condition notEmpty = lock.newCondition();
    
    
    /**
     * Offering -1 changes nothing and wakes no one; any smaller value is rejected. Example: offers
     * of 3, 7 and 5 before a take leave 7.
     */
    public void offer(int x){
    	if(x < -1){
			throw new IllegalArgumentException("x must be greater than 0");
		}
		lock.lock();
		try
		{
			if(x > value){
	        	value = x;
	        }
			if(x != -1){
				notEmpty.signal();
			}
		} finally
		{
			lock.unlock();
		}
    }
    
    /**
     * Waits while empty, then returns the held value and resets it to -1, so each offered maximum
     * is consumed once.
     */
    public int take() throws InterruptedException{
        int result;
        
        lock.lock();
        try
        {
	    	while (value == -1)
	            notEmpty.await();
            result = value;
            
            value = -1;
    	}finally{
            lock.unlock();
        }
        return result;
    }
	
}
