/*
 * Wraps the system LocationManager to check whether GPS is on, open the location settings, read
 * the last known fix, start location updates and turn a fix into a street address. Each update
 * request builds its own LocationTask, which registers one listener and passes its events on to
 * the caller's LocationCallback. A GPS-only request also schedules a switch to network updates 5
 * seconds later; the first fix or a provider-disabled event cancels that switch.
 */
package com.branoro.ai.appliances.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import java.util.List;

public class GpsManager {
    public final String TAG = GpsManager.class.getSimpleName();

    public interface LocationCallback {
        public void onLocationChanged(final Location location);

        public void onProviderDisabled(String provider);

        public void onProviderEnabled(String provider);

        public void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * Defaults for requestLocationUpdates: at least 4000 ms and 5 meters between updates.
     */
    private final long MIN_TIME = 4 * 1000;
    private final float MIN_DISTANCE = 5;
    private Criteria mCriteria;
    private Context mContext;
    private LocationManager mLocationManger;     // 获取GPS定位的管理器

    public GpsManager(Context context) {
        mContext = context;
        // The location calls below need location permission at runtime; without it the platform
        // throws a SecurityException.
        mLocationManger = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mCriteria = new Criteria();
        mCriteria.setBearingRequired(true);
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
    }

    public boolean isOpen() {
        return mLocationManger.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system location settings; the activity receives the result in onActivityResult
     * with request code 0.
     */
    public void controlGps(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Returns null when the chosen provider has no cached fix.
     */
    public Location getLastLocation(boolean gps) {
        return mLocationManger.getLastKnownLocation(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
    }

    public Location getLastLocation() {
        return mLocationManger.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public boolean requestUpdateLocation(final LocationCallback callback) {
        return requestUpdateLocation(MIN_TIME, MIN_DISTANCE, callback);
    }

    /**
     * Returns false without registering when GPS is off; otherwise it registers GPS updates with
     * the network fallback armed.
     */
    public boolean requestUpdateLocation(final long minTime, final float minDistance, final LocationCallback callback) {
        if(!isOpen()) {
            return false;
        }
        LocationTask task = new LocationTask(true);
        task.requestUpdateLocation(LocationManager.GPS_PROVIDER, minTime, minDistance, callback);
        return true;
    }

    public boolean requestUpdateLocation(final boolean gps, final LocationCallback callback) {
        return requestUpdateLocation(gps, MIN_TIME, MIN_DISTANCE, callback);
    }

    /**
     * The GPS check applies only when gps is true, so a network request is always registered and
     * returns true. This overload arms no fallback.
     */
    public boolean requestUpdateLocation(final boolean gps, final long minTime, final float minDistance, final LocationCallback callback) {
        if(gps && !isOpen()) {
            return false;
        }
        LocationTask task = new LocationTask(false);
        task.requestUpdateLocation(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, minTime, minDistance, callback);
        return true;
    }

    /**
     * Holds one update registration and its pending fallback; requestUpdateLocation sets the
     * fields before the listener or the runnable can fire.
     */
    private class LocationTask {
        private final int TIMEOUT_LOCATION = 5000;
        private Handler mHandler;
        private Runnable mRunnable;
        private LocationCallback mCallback;
        private LocationListener mLocationListener;
        private boolean mChange;
        private long mMinTime;
        private float mMinDistance;

        public LocationTask(boolean change) {
            // Handler binds to the calling thread's Looper, so a task must be created on a thread
            // that has one, such as the main thread.
            mHandler = new Handler();
            // Falls back to network updates when GPS has not reported in time
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mLocationManger.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mMinTime, mMinDistance, mLocationListener);
                }
            };
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    // A fix cancels the pending fallback, so network updates start only if GPS
                    // stays silent for the whole timeout.
                    mHandler.removeCallbacks(mRunnable);
                    if (mCallback != null) {
                        mCallback.onLocationChanged(loc);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // Also cancels the fallback, so a disabled provider stops the switch to
                    // network updates.
                    mHandler.removeCallbacks(mRunnable);
                    if (mCallback != null) {
                        mCallback.onProviderDisabled(provider);
                    }
                }

                @Override
                public void onProviderEnabled(String provider) {
                    if (mCallback != null) {
                        mCallback.onProviderEnabled(provider);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    if (mCallback != null) {
                        mCallback.onStatusChanged(provider, status, extras);
                    }
                }
            };
            mChange = change;
        }

        public void requestUpdateLocation(final String provider, final long minTime, final float minDistance, final LocationCallback callback) {
            mMinTime = minTime;
            mMinDistance = minDistance;
            mCallback = callback;
            // Registers first, then arms the fallback. The runnable registers the same listener
            // with NETWORK_PROVIDER, so after it runs both providers feed one callback. Example:
            // with no GPS fix within 5000 ms, network updates begin at 5 s.
            mLocationManger.requestLocationUpdates(provider, mMinTime, mMinDistance, mLocationListener);
            if (mChange) {
                mHandler.postDelayed(mRunnable, TIMEOUT_LOCATION);
            }
        }
    }

    public String getAddress(Location loc) {
        StringBuilder builder = new StringBuilder();
        try {
            // Asks for up to 3 matches but uses only the first one's first line. A null loc, a
            // null list or a geocoder failure is caught and yields an empty string.
            List<Address> addresses = new Geocoder(mContext).getFromLocation(loc.getLatitude(), loc.getLongitude(), 3);
            if(addresses.size() > 0) {
                Address address = addresses.get(0);
                // getMaxAddressLineIndex is -1 when the address has no lines, which leaves the
                // builder empty.
                if (address != null && address.getMaxAddressLineIndex() >= 0)
                    builder.append(address.getAddressLine(0));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Creates a Criteria only if none exists, then overwrites all six settings; each single setter
     * below changes just one of them.
     */
    public void setCriteria(int accuracy, boolean speedRequired, boolean costAllowed, boolean bearingRequired, boolean altitudeRequired, int powerRequirement) {
        if(mCriteria == null) {
            mCriteria = new Criteria();
        }
        mCriteria.setAccuracy(accuracy);
        mCriteria.setSpeedRequired(speedRequired);
        mCriteria.setCostAllowed(costAllowed);
        mCriteria.setBearingRequired(bearingRequired);
        mCriteria.setAltitudeRequired(altitudeRequired);
        mCriteria.setPowerRequirement(powerRequirement);
    }

    public Criteria getCriteria() {
        return mCriteria;
    }

    public void setAccuracy(int accuracy) {
        if(mCriteria == null) {
            mCriteria = new Criteria();
        }
        mCriteria.setAccuracy(accuracy);
    }

    public void setSpeedRequired(boolean speedRequired) {
        if(mCriteria == null) {
            mCriteria = new Criteria();
        }
        mCriteria.setSpeedRequired(speedRequired);
    }

    public void setCostAllowed(boolean costAllowed) {
        if(mCriteria == null) {
            mCriteria = new Criteria();
        }
        mCriteria.setCostAllowed(costAllowed);
    }

    public void setBearingRequired(boolean bearingRequired) {
        if(mCriteria == null) {
            mCriteria = new Criteria();
        }
        mCriteria.setBearingRequired(bearingRequired);
    }

    public void setAltitudeRequired(boolean altitudeRequired) {
        if(mCriteria == null) {
            mCriteria = new Criteria();
        }
        mCriteria.setAltitudeRequired(altitudeRequired);
    }

    public void setPowerRequirement(int powerRequirement) {
        if(mCriteria == null) {
            mCriteria = new Criteria();
        }
        mCriteria.setPowerRequirement(powerRequirement);
    }
}
