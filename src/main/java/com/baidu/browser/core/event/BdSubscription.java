/*
 * Pairs a subscriber with one reflected handler method and its event type. It also holds a mutable
 * event slot, which the bus fills on a fresh copy before calling deliver.
 */
package com.baidu.browser.core.event;

import java.lang.reflect.Method;

final class BdSubscription {
    public  final Object subscriber;
    public  final Method mMethod;
    public  final Class<?> eventType;
    public Object event;
    
    BdSubscription(Object subscriber, Method methodInSubScriber, Class<?> eventType) {
        this.subscriber = subscriber;
        this.mMethod = methodInSubScriber;
        this.eventType = eventType;
    }
    
    public void deliver() {
            try{
                // With no event set, deliver does nothing. Exceptions from invoke, including those
                // thrown inside the handler, are printed and not rethrown.
                if(event != null) {
                    mMethod.invoke(subscriber, event);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
    }
    
    @Override
    public boolean equals(Object o) {
        // Equality looks only at subscriber identity, so removal by equals drops an entry of that
        // subscriber whatever its method.
        if(o instanceof BdSubscription){
            BdSubscription other = (BdSubscription) o;
            
            if(this.subscriber == other.subscriber ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
    
    public BdSubscription copy() {
        return new BdSubscription( subscriber,  mMethod,  eventType);
    }
}
