package com.dorrobex.A6971778607788.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务: one Baidu LocationClient for the app (RDApplication.locationService); screens register a
 * listener, choose the options and start or stop it.
 */
public class LocationService {

	private final LocationClient client;
	private LocationClientOption option;

	public LocationService(Context context) {
		client = new LocationClient(context);
	}

	public void registerListener(BDLocationListener listener) {
		if (listener != null) {
			client.registerLocationListener(listener);
		}
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/** A new option takes effect at the next start(). */
	public void setLocationOption(LocationClientOption option) {
		// A null option is ignored and the previous one stays.
		if (option != null) {
			// Stopping first keeps a running client from working on with the old option; the
			// caller must call start() again.
			if (client.isStarted()) {
				client.stop();
			}
			this.option = option;
			client.setLocOption(option);
		}
	}

	/** Baidu coordinates (bd09ll), GPS on. */
	public LocationClientOption getDefaultLocationClientOption() {
		LocationClientOption defaultOption = new LocationClientOption();
		defaultOption.setCoorType("bd09ll");
		defaultOption.setOpenGps(true);
		return defaultOption;
	}

	/** The option in use (the default one until another is set). */
	public LocationClientOption getOption() {
		// With no option set, this builds a new default on each call; it is neither stored nor
		// applied to the client.
		return option != null ? option : getDefaultLocationClientOption();
	}

	public void start() {
		// start() and stop() check isStarted, so a second call does nothing.
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stop() {
		if (client.isStarted()) {
			client.stop();
		}
	}
}
