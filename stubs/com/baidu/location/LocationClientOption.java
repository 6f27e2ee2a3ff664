// Stand-in for Baidu location (a device location service, not served): the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

    private String coorType = "gcj02";
    private boolean openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
