/*
 * Process-wide holder of the last GPS fix, asking the platform for one update at a time.
 */
package com.brivezo.lib.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class MapLocationManager implements LocationListener {
	private static final MapLocationManager INSTANCE = new MapLocationManager();
	/**
	 * Null until the first fix arrives.
	 */
	Location lastLocation;

	/**
	 * The context is ignored; every caller gets the same instance.
	 */
	public static MapLocationManager getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Without fine-location permission it returns silently. Otherwise one GPS fix is delivered on
	 * the main thread to onLocationChanged.
	 */
	public void startGPSLocate(Context context) {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
	}
}
