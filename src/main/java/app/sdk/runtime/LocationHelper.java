/*
 * Keeps the last device location and its reverse-geocoded address for the getters. requestLocation
 * picks the network provider when it is enabled, else GPS, subscribes locationListener for updates
 * and seeds lastLocation from the last known fix. Each new fix is geocoded synchronously through
 * Geocoder, and the first result is kept.
 */
package app.sdk.runtime;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import app.manager.AppManager;

public class LocationHelper {

    private Location lastLocation;
    private Address lastAddress;

    private LocationHelper() {
    }

    //<editor-fold defaultState="collapsed" desc="Singleton">
    private static class InstanceHolder {
        private final static LocationHelper instance = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.instance;
    }
    //</editor-fold>

    public Double getLatitude() {
        // Returns 0 until a fix is known, and again after a null last known location has replaced
        // an earlier fix.
        return (null == lastLocation) ? 0 : lastLocation.getLatitude();
    }

    public Double getLongitude() {
        return (null == lastLocation) ? 0 : lastLocation.getLongitude();
    }

    public String getLocality() {
        // Returns "" only when no address was ever resolved; the Address fields themselves may
        // still be null.
        return (null == lastAddress) ? "" : lastAddress.getLocality();
    }

    public String getAdminArea() {
        return (null == lastAddress) ? "" : lastAddress.getAdminArea();
    }

    public String getAddressLine() {
        return (null == lastAddress) ? "" : lastAddress.getAddressLine(0);
    }

    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Geocoding runs on the thread that delivers updates and blocks it during the lookup.
            lastLocation = location;
            geocodeLocation(lastLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public void requestLocation() {
        LocationManager locationManager = (LocationManager) AppManager.getApplication().getSystemService(Context.LOCATION_SERVICE);
        String providerName = LocationManager.NETWORK_PROVIDER;

        List<String> providers = locationManager.getProviders(true);
        // Falls back to GPS whenever the network provider is not among the enabled providers.
        if (!providers.contains(LocationManager.NETWORK_PROVIDER)) {
            providerName = LocationManager.GPS_PROVIDER;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later both permissions must be granted, otherwise nothing is requested and
            // the stored values stay as they were.
            if (ContextCompat.checkSelfPermission(AppManager.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(AppManager.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Updates come at most every 3000 ms and after 1 m of movement; this overload
                // delivers on the calling thread's Looper, so the caller needs one.
                locationManager.requestLocationUpdates(providerName, 3 * 1000, 1, locationListener);

                // May be null, which clears any earlier fix.
                lastLocation = locationManager.getLastKnownLocation(providerName);
                geocodeLocation(lastLocation);
            }
        } else {
            locationManager.requestLocationUpdates(providerName, 3 * 1000, 1, locationListener);

            lastLocation = locationManager.getLastKnownLocation(providerName);
            geocodeLocation(lastLocation);
        }
    }

    private void geocodeLocation(final Location location) {
        List<Address> addressList = null;
        try {
            if (null != location) {
                Geocoder geocoder = new Geocoder(AppManager.getApplication(), Locale.getDefault());
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or empty lookup keeps the previous address.
        if (null != addressList && !addressList.isEmpty()) {
            lastAddress = addressList.get(0);
        }
    }
}
