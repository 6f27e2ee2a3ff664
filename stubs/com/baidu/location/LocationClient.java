// Stand-in for Baidu location (a device location service, not served): start() reports one fix, on the main
// thread, to every registered listener. The fix is the setting "baidu.location" (a system property,
// "latitude,longitude"), by default 39.915,116.404.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        // Unlike the library's client, which locates the device and uses the Context and the
        // option from setLocOption, this stub reads the fix from a system property and ignores
        // both.
        String[] fix = System.getProperty("baidu.location", "39.915,116.404").split(",");
        final BDLocation location = new BDLocation(BDLocation.TypeGpsLocation,
                Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : listeners) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
