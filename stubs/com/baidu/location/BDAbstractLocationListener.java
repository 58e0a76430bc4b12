// Stand-in for the location SDK's BDAbstractLocationListener: the base class a caller extends to receive each location fix of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {

    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
