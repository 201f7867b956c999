package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play services' location API (the LocationServices class of
 * play-services-location, which build-android.sh leaves out of the build so that this one stands
 * in its place). The fused location provider runs inside the Google Play services app, which
 * can't run here, so the served client never connects. This one connects without Play services
 * (its client needs none) and hands the code the phone's own position: the last one the phone's
 * location device (android's LocationManager, GPS first, then network) knows, and each new one it
 * reports. Only LocationServices.API and FusedLocationApi are stood in for, with the members the
 * app calls (last location, location updates by listener); the rest answer nothing.
 */
public class LocationServices {

    private static final Api.ClientKey<PhoneLocationClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<PhoneLocationClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PhoneLocationClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                                       GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
                    return new PhoneLocationClient(context, looper, callbacks);
                }
            }, CLIENT_KEY);

    public static final FusedLocationProviderApi FusedLocationApi = new PhoneFusedLocation();

    private LocationServices() {
    }

    /** The connected client of the app's GoogleApiClient: the phone's location manager. */
    static final class PhoneLocationClient implements Api.Client {
        private final Context context;
        private final Looper looper;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();
        private boolean connected;

        PhoneLocationClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.looper = looper;
            this.callbacks = callbacks;
        }

        private LocationManager manager() {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        @SuppressLint("MissingPermission")
        Location lastLocation() {
            Location gps = manager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        @SuppressLint("MissingPermission")
        void requestUpdates(LocationRequest request, LocationListener listener, Looper on) {
            android.location.LocationListener forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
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
            removeUpdates(listener);
            listeners.put(listener, forward);
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, forward, on != null ? on : looper);
        }

        void removeUpdates(LocationListener listener) {
            android.location.LocationListener forward = listeners.remove(listener);
            if (forward != null) {
                manager().removeUpdates(forward);
            }
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            // a Play services client reports its service bound, then connected, on its own looper
            new Handler(looper).post(() -> {
                connected = true;
                progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                callbacks.onConnected(null);
            });
        }

        @Override
        public void disconnect() {
            for (android.location.LocationListener forward : listeners.values()) {
                manager().removeUpdates(forward);
            }
            listeners.clear();
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOut) {
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public android.content.Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return context.getPackageName();
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }

    /** FusedLocationApi over the client above. */
    static final class PhoneFusedLocation implements FusedLocationProviderApi {

        private static PhoneLocationClient client(GoogleApiClient apiClient) {
            return apiClient.getClient(CLIENT_KEY);
        }

        private static PendingResult<Status> done() {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public Location getLastLocation(GoogleApiClient apiClient) {
            return client(apiClient).lastLocation();
        }

        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient apiClient) {
            return null;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient apiClient, LocationRequest request, LocationListener listener) {
            client(apiClient).requestUpdates(request, listener, Looper.myLooper());
            return done();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient apiClient, LocationRequest request, LocationListener listener, Looper looper) {
            client(apiClient).requestUpdates(request, listener, looper);
            return done();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient apiClient, LocationRequest request, LocationCallback callback, Looper looper) {
            return PendingResults.canceledPendingResult();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient apiClient, LocationRequest request, PendingIntent intent) {
            return PendingResults.canceledPendingResult();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient apiClient, LocationListener listener) {
            client(apiClient).removeUpdates(listener);
            return done();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient apiClient, PendingIntent intent) {
            return done();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient apiClient, LocationCallback callback) {
            return done();
        }

        @Override
        public PendingResult<Status> setMockMode(GoogleApiClient apiClient, boolean mock) {
            return PendingResults.canceledPendingResult();
        }

        @Override
        public PendingResult<Status> setMockLocation(GoogleApiClient apiClient, Location location) {
            return PendingResults.canceledPendingResult();
        }

        @Override
        public PendingResult<Status> flushLocations(GoogleApiClient apiClient) {
            return done();
        }
    }
}
