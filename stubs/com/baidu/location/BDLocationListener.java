// Stand-in for Baidu location (a device location service, not served): what a LocationClient reports fixes to.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
