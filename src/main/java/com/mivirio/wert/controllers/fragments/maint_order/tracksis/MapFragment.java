/*
 * Shows one maintenance order on a map, with a marker for the asset's location and a live marker
 * for the employee fed by a WebSocket. onCreateView reads the session and settings from the local
 * database, then prepareData asks for a session cookie. When the cookie arrives,
 * getSessionTracksis opens the socket and loadMap starts the MapView, whose onMapReady places the
 * markers, fits the camera and, for EMPLOYEE users, refreshes the ETA every minute. Socket
 * position messages for the tracked device move the employee marker on the UI thread. The static
 * setters supply the order and geolocations before the view is created.
 */
package com.mivirio.wert.controllers.fragments.maint_order.tracksis;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.AssetGeolocation;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.EmployeeType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderTraceable;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Position;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.tracksis.DirectionResults;
import com.mivirio.wert.models.tracksis.Legs;
import com.mivirio.wert.utils.PreferenceManager;
import com.mivirio.wert.utils.SocketTracksis;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InterfaceMivirio, which supplies setFields, checkOnlineMode and sendData, and
 * OnMapReadyCallback, which receives the map requested in loadMap. Most fields are static, so they
 * are shared by every instance of this fragment and keep their values after it is destroyed.
 */
public class MapFragment extends Fragment implements InterfaceMivirio, OnMapReadyCallback {
    public static final String TAG = "MapFragment";
    //General
    private static String GOOGLE_MAPS_API_KEY = "";
    /**
     * The hosting activity, stored in onCreateView. setTitle and the sign-in flows use it, and
     * setTitle casts it to MainActivity.
     */
    static Context context;
    static DatabaseHelper databaseHelper;
    /**
     * Stays null until onMapReady runs. onResume, onPause, updateCameraMap and setEmployeePosition
     * check it, so socket positions that arrive earlier are only stored.
     */
    private GoogleMap mMap;
    private static MapView mapTracksis;
    private static View view;
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    private static RegisteredDevice deviceRegistration;
    Setting settingTracksisURL, settingTracksisToken;
    /**
     * setFields compares this with "ACCEPTED" to decide whether a maintainer sees the On the way
     * button or the finish button.
     */
    private static String _typeMaintOrderTraceable;
    /**
     * When set while an asset marker exists, createCircleRadius draws a circle of this many meters
     * around the asset.
     */
    private Double radiusAsset;
    /**
     * The circle that verifyInsideRadius measures against. While it is null, that method always
     * shows the finish button.
     */
    private Circle mCircleMap;
    private static Button btnFinish, btnOnTheWay;
    //MarkerOptions
    private MarkerOptions markerOptionsEmployee, markerOptionsAsset;
    /**
     * updateCameraMap fits the camera to whichever of these markers exist. The employee marker is
     * created on the first position and moved on later ones.
     */
    private Marker markerAsset, markerEmployee;
    //Maintenance ORder
    private static MaintOrder _maintOrder;
    private static AssetGeolocation _assetGeolocation;
    private static EmployeeGeolocation _employeeGeolocation;
    private static FloatingActionButton fabLocation;
    //Positions
    List<Position> mPositions = new ArrayList<>();
    /**
     * The most recent position of the tracked device. output writes it on the UI thread, and the
     * marker code reads it.
     */
    public Position mEmployeePosition;
    //ETA
    private static ConstraintLayout clEstimatedTime;
    private static TextView txtEstimatedTime, txtDistance;
    private TimerTask timerTaskETA;
    /**
     * Bound to the looper of the thread that builds the fragment, so the timer task posts
     * getDirections to that thread instead of running it on the Timer's thread.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * A Timer cannot be reused once cancelled. onDestroy cancels this one, and each new instance
     * gets a fresh one from this initializer.
     */
    private Timer timerETA = new Timer();
    //Socket
    String tracksisCookie;
    WebSocket ws;
    OkHttpClient client;
    MivirioWebSocketListener listener;

    /**
     * The four static setters store the order, geolocations and traceable type for the next view
     * that is created. Set them first, because setFields, the marker code and getDirections read
     * them, mostly without null checks.
     */
    public static void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public static void setEmployeeGeolocation(EmployeeGeolocation employeeGeolocation) {
        _employeeGeolocation = employeeGeolocation;
    }

    public static void setAssetGeolocation(AssetGeolocation assetGeolocation) {
        _assetGeolocation = assetGeolocation;
    }

    public static void setTypeMaintOrderTraceable(String typeMaintOrderTraceable) {
        _typeMaintOrderTraceable = typeMaintOrderTraceable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and helpers go into static fields here, so the latest instance's values replace
        // those of any earlier one.
        view = inflater.inflate(R.layout.fragment_map, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        // If loading the device registration, either setting or the manifest key fails,
        // Utils.errorShows reports it and the view is still built. prepareData then skips the
        // connection when a setting is missing.
        try {
            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            settingTracksisURL = MivirioDao.getSettingByKey(databaseHelper, Setting.TRACKSIS_URL);
            settingTracksisToken = MivirioDao.getSettingByKey(databaseHelper, Setting.TRACKSIS_ADMIN_TOKEN);
            // Reads the key from the application's manifest meta-data, which needs the
            // GET_META_DATA flag to be filled.
            GOOGLE_MAPS_API_KEY = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.google.android.geo.API_KEY");
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        // The client used only for the WebSocket. getSessionTracksis shuts down its dispatcher
        // after the socket request is made.
        client = new OkHttpClient();
        setFields(view);
        prepareData();
        return view;
    }

    @Override
    public void setFields(View view) {

        clEstimatedTime = view.findViewById(R.id.cl_estimated_time);
        txtEstimatedTime = view.findViewById(R.id.txt_estimated_turnaround);
        txtDistance = view.findViewById(R.id.txt_distance);

        mapTracksis = view.findViewById(R.id.map_tracksis);

        fabLocation = view.findViewById(R.id.fab_location);

        btnFinish = view.findViewById(R.id.btn_finish);
        btnOnTheWay = view.findViewById(R.id.btnOnTheWay);

        // Only a MAINTAINER employee whose order has a traceable record gets action buttons. For
        // an "ACCEPTED" traceable, On the way is shown and finish is hidden. For any other type
        // where the employee has not arrived, finish is shown and the ETA panel hidden. If the
        // employee has arrived, the layout's own visibility is kept. Everyone else sees neither
        // button.
        if (sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER && _maintOrder.getMaintOrderTraceable()!= null) {
            if (_typeMaintOrderTraceable.equals("ACCEPTED")) {
                btnOnTheWay.setVisibility(View.VISIBLE);
                btnFinish.setVisibility(View.GONE);
            } else if (!_maintOrder.getMaintOrderTraceable().hasArrived()) {
                btnFinish.setVisibility(View.VISIBLE);
                clEstimatedTime.setVisibility(View.GONE);
            }
        } else {
            btnFinish.setVisibility(View.GONE);
            btnOnTheWay.setVisibility(View.GONE);
        }

        // Finish reports arrival, On the way reports departure, and the floating button re-fits
        // the camera to the current markers.
        btnFinish.setOnClickListener(v -> sendIsArrived());
        btnOnTheWay.setOnClickListener(v -> sendOnTheWay());
        fabLocation.setOnClickListener(v -> updateCameraMap());
    }

    /**
     * Sets the action bar title to the order's toString under the MENU_OM menu entry. A null order
     * leaves the title unchanged.
     */
    public static void setTitle(MaintOrder maintOrder) {
        if (maintOrder != null && maintOrder != null && maintOrder.toString() != null) {
            ((MainActivity) context).setActionBarTitle(maintOrder.toString(), PermissionUserGroupDevice.MENU_OM);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(_maintOrder);
        // The MapView's lifecycle is forwarded only once the map is ready, because loadMap calls
        // onCreate and onResume itself after the session succeeds. Before that the view has not
        // been created.
        if (mMap != null) mapTracksis.onResume();
    }

    @Override
    public void onPause() {
        if (mMap != null) mapTracksis.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the socket with status 1000, the WebSocket normal-closure code. Any error while
        // closing is only logged.
        if (ws != null) {
            try {
                ws.close(1000, null);
            } catch (Exception e) {
                MivirioLog.e(TAG, e.getMessage());
            }
        }

        // The timer is cancelled only if the ETA task was scheduled, which onMapReady does for
        // EMPLOYEE users alone. purge then drops the cancelled task from the queue.
        if (timerTaskETA != null) {
            timerETA.cancel();
            timerETA.purge();
        }
        if (mapTracksis != null) mapTracksis.onDestroy();
        super.onDestroy();
    }

    /**
     * The socket and the map load only when both settings exist and are non-empty. Otherwise the
     * map never loads, since loadMap is reached only through a successful session.
     */
    private void prepareData() {
        if (settingTracksisURL != null && settingTracksisToken != null) {
            if (!TextUtils.isEmpty(settingTracksisURL.getSettingValue()) && !TextUtils.isEmpty(settingTracksisToken.getSettingValue())) {
                getSessionTracksis(settingTracksisURL.getSettingValue());
            }
        }
    }

    /**
     * Appends port 8082 to the configured URL and requests /api/positions with the cookie from the
     * "loginPrefs" preferences. A 401 reply starts a new session against that port-suffixed URL,
     * and any other reply or a null one is only logged.
     */
    public void getPositions() {
        String url = settingTracksisURL.getSettingValue() + ":8082";
        SharedPreferences loginPrefs = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        tracksisCookie = loginPrefs.getString("tracksis_cookie", "");

        SocketTracksis.getLocationRequestAsync(url + "/api/positions", tracksisCookie, response -> {
            if (response != null) {
                if (response.getStatusCode() == 401) {
                    getSessionTracksis(url);
                } else {
                    MivirioLog.v("tracksis", "getLocationRequestAsync " + response.getResponseMessage());
                }
            } else {
                MivirioLog.v("tracksis", "getLocationRequestAsync null");
            }
        });
    }

    /**
     * Sends the admin token to the given URL for a session. When the reply carries a cookie, it
     * stores the cookie, opens the socket at url + "/api/socket" with it and loads the map. A
     * failure is only logged, and the map stays unloaded.
     */
    public void getSessionTracksis(String url) {
        MivirioClient.getInstance().getSessionTracksis(
            url,
            settingTracksisToken.getSettingValue(),
            new MivirioCallbacksClass<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // JSONObject.get throws JSONException when the key is missing, so a reply
                        // without "tracksis_cookie" lands in the catch below. Nothing is connected
                        // or loaded in that case.
                        if (response.get("tracksis_cookie") != null) {
                            // store the cookie for future api requests
                            PreferenceManager pref = PreferenceManager.getInstance(context);
                            SharedPreferences.Editor mEditor = pref.mEditor;
                            // Keeps only the text before the first "Path", dropping the cookie
                            // attributes. For example, "id=abc; Path=/" becomes "id=abc; ".
                            String cookie = response.get("tracksis_cookie").toString().split("Path")[0];
                            mEditor.putString("tracksis_cookie", cookie);
                            mEditor.apply();

                            // Reads the cookie back from the preferences to build the header.
                            // apply updates the in-memory values at once, even though the disk
                            // write runs later.
                            PreferenceManager prefMan = PreferenceManager.getInstance(context);
                            SharedPreferences mPrefs = prefMan.mPrefs;
                            tracksisCookie = mPrefs.getString("tracksis_cookie", "");

                            Request request = new Request.Builder()
                                .addHeader("Cookie", tracksisCookie)
                                .url(url + "/api/socket")
                                .build();
                            listener = new MivirioWebSocketListener();
                            ws = client.newWebSocket(request, listener);

                            // The connect call is already enqueued when the dispatcher's executor
                            // is shut down, so it still runs, and the pool threads end once idle.
                            // Any later call enqueued through this client's dispatcher is
                            // rejected.
                            client.dispatcher().executorService().shutdown();
                            loadMap();
                        }
                    } catch (JSONException e) {
                        MivirioLog.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    MivirioLog.e(TAG, error.getResponseMessage());
                }
            }
        );
    }

    /**
     * Drives the MapView's lifecycle by hand: it creates the view with no saved state, resumes it,
     * then asks for the map, which arrives in onMapReady.
     */
    private void loadMap() {
        if (mapTracksis != null) {
            mapTracksis.onCreate(null);
            mapTracksis.onResume();
            mapTracksis.getMapAsync(this);
        }
    }

    /**
     * Clears the map and adds the asset marker, then the employee marker if a position has already
     * come in. It then fits the camera to both. For an EMPLOYEE user with an employee geolocation,
     * the ETA task runs at once (delay 0) and then every 60000 ms, which is once a minute.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        MivirioLog.v(TAG, "onMapReady");
        MapsInitializer.initialize(context);
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setMyLocationEnabled(false);
        mMap.setBuildingsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Clearing first keeps a second onMapReady from stacking duplicate markers.
        mMap.clear();
        loadAssetGeoLocation();
        loadEmployeeLocation();
        updateCameraMap();

        if (sessionUser != null && sessionUser.getEmployee() != null) {
            if (sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.EMPLOYEE && _employeeGeolocation != null) {
                timerTaskETA = new TimerTask() {
                    @Override
                    public void run() {
                        mTimerHandler.post(() -> {
                            MivirioLog.i(TAG, "timerTaskETA");
                            getDirections();
                        });
                    }
                };
                timerETA.schedule(timerTaskETA, 0,  60000);
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap so that a vector resource
     * can serve as a marker icon. For example, a 48×48 drawable yields a 48×48 bitmap with
     * transparency kept.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int iconId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, iconId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * LatLngBounds.Builder.build throws when nothing was included, so this returns early unless mMap
     * is ready and at least one marker is placed. The padding is 35% of the screen width on every side. On a 1080 px
     * wide screen that is 378 px, leaving 324 px across for the markers.
     */
    private void updateCameraMap() {
        if (mMap == null || (markerAsset == null && markerEmployee == null)) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (markerAsset != null) builder.include(markerAsset.getPosition());
        if (markerEmployee != null) builder.include(markerEmployee.getPosition());
        LatLngBounds bounds = builder.build();

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int padding = (int) (width * 0.35);

        // The variant that takes an explicit width and height works before the map has been laid
        // out. It uses the full screen size, not the MapView's size.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        mMap.animateCamera(cu);
    }

    /**
     * Does nothing until a socket position has been stored. The title is the order's employee, or
     * a generic employee label when the order has none. It re-fits the camera so the new marker is
     * in view.
     */
    private void loadEmployeeLocation() {
        if (mEmployeePosition != null) {
            markerOptionsEmployee = new MarkerOptions().position(new LatLng(mEmployeePosition.getLatitude(), mEmployeePosition.getLongitude()))
                .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.employee_icon));
            if (_maintOrder.getEmployee() != null) {
                markerOptionsEmployee.title(_maintOrder.getEmployee().toString());
            } else {
                markerOptionsEmployee.title(getString(R.string.wert_employee));
            }
            markerEmployee = mMap.addMarker(markerOptionsEmployee);
            updateCameraMap();
        }
    }

    /**
     * The asset geolocation wins when it has both coordinates. Otherwise the order's locations are
     * tried from fourth down to first, and the first one with both latitude and longitude is used.
     * For example, if the fourth lacks a longitude and the third is complete, the marker goes to
     * the third and takes its toString as the title. The fallback branch sets no generic title.
     */
    private void loadAssetGeoLocation() {
        if (_assetGeolocation != null && _assetGeolocation.getLat() != null && _assetGeolocation.getLng() != null) {
            markerOptionsAsset = new MarkerOptions().position(new LatLng(_assetGeolocation.getLat(), _assetGeolocation.getLng()));
            if (_assetGeolocation.getAsset() != null) {
                markerOptionsAsset.title(_assetGeolocation.getAsset().toString());
            } else {
                markerOptionsAsset.title(getString(R.string.wert_asset_l));
            }
            markerAsset = mMap.addMarker(markerOptionsAsset);
        } else {
            if (_maintOrder.getFourthLoc() != null && _maintOrder.getFourthLoc().getLat() != null && _maintOrder.getFourthLoc().getLng() != null) {
                markerOptionsAsset = new MarkerOptions().title(_maintOrder.getFourthLoc().toString())
                    .position(new LatLng(_maintOrder.getFourthLoc().getLat(), (_maintOrder.getFourthLoc().getLng())));
            } else if (_maintOrder.getThirdLoc() != null && _maintOrder.getThirdLoc().getLat() != null && _maintOrder.getThirdLoc().getLng() != null) {
                markerOptionsAsset = new MarkerOptions().title(_maintOrder.getThirdLoc().toString())
                    .position(new LatLng(_maintOrder.getThirdLoc().getLat(), (_maintOrder.getThirdLoc().getLng())));
            } else if (_maintOrder.getSecondLoc() != null && _maintOrder.getSecondLoc().getLat() != null && _maintOrder.getSecondLoc().getLng() != null) {
                markerOptionsAsset = new MarkerOptions().title(_maintOrder.getSecondLoc().toString())
                    .position(new LatLng(_maintOrder.getSecondLoc().getLat(), _maintOrder.getSecondLoc().getLng()));
            } else if (_maintOrder.getFirstLoc() != null && _maintOrder.getFirstLoc().getLat() != null && _maintOrder.getFirstLoc().getLng() != null) {
                markerOptionsAsset = new MarkerOptions().title(_maintOrder.getFirstLoc().toString())
                    .position(new LatLng(_maintOrder.getFirstLoc().getLat(), _maintOrder.getFirstLoc().getLng()));
            }
            if (markerOptionsAsset != null) markerAsset = mMap.addMarker(markerOptionsAsset);
        }
    }

    /**
     * Moves the existing employee marker to mEmployeePosition, or creates it on the first
     * position, then re-fits the camera. Before the map is ready the position is only kept in
     * mEmployeePosition, and onMapReady places it later.
     */
    private void setEmployeePosition(boolean isArrived) {
        if (mMap != null) {
            if (markerEmployee != null) {
                markerEmployee.setPosition(new LatLng(mEmployeePosition.getLatitude(), mEmployeePosition.getLongitude()));
            } else {
                loadEmployeeLocation();
            }
            updateCameraMap();
        }
    }

    /**
     * Centers the circle on the asset marker with radiusAsset as the radius in meters: a red
     * outline around a translucent red fill.
     */
    private void createCircleRadius() {
        if (radiusAsset != null && markerAsset != null) {
            mCircleMap = mMap.addCircle(new CircleOptions()
                .center(markerAsset.getPosition())
                .radius(radiusAsset)
                .fillColor(context.getResources().getColor(R.color.red_10_percent))
                .strokeColor(Color.RED));
        }
    }

    /**
     * Location.distanceBetween writes the distance in meters into distance[0] and a bearing into
     * distance[1]. With a 100 m circle, a point 150 m away hides the finish button and one 80 m
     * away shows it. Only on that change from hidden to shown does the employee marker move and
     * the camera re-fit.
     */
    private void verifyInsideRadius(double latitude, double longitude) {
        if (mCircleMap == null) {
            if (btnFinish.getVisibility() == View.GONE) {
                btnFinish.setVisibility(View.VISIBLE);
            }
        } else {
            float[] distance = new float[2];
            Location.distanceBetween(latitude, longitude, mCircleMap.getCenter().latitude, mCircleMap.getCenter().longitude, distance);
            if (distance[0] > mCircleMap.getRadius()) {
                if (btnFinish.getVisibility() == View.VISIBLE) {
                    btnFinish.setVisibility(View.GONE);
                }
            } else {
                if (btnFinish.getVisibility() == View.GONE) {
                    btnFinish.setVisibility(View.VISIBLE);
                    if (markerEmployee != null) {
                        markerEmployee.setPosition(new LatLng(mEmployeePosition.getLatitude(), mEmployeePosition.getLongitude()));
                    } else {
                        loadEmployeeLocation();
                    }
                    updateCameraMap();
                }
            }
        }
    }

    /**
     * Builds "lat,lng" strings. The origin stays empty until the employee marker exists. The asset
     * geolocation is used whenever it has both coordinates; otherwise the same fourth-to-first location
     * order as loadAssetGeoLocation applies.
     */
    private void getDirections() {
        MivirioLog.v(TAG, "getDirections");
        String origin = "";
        String destination = "";
        // With no employee marker, origin stays empty and the request is still sent.
        if (markerEmployee != null) origin = markerEmployee.getPosition().latitude + "," + markerEmployee.getPosition().longitude;
        if (_assetGeolocation != null && _assetGeolocation.getLat() != null && _assetGeolocation.getLng() != null) {
            destination = _assetGeolocation.getLat() + "," + _assetGeolocation.getLng();
        } else {
            if (_maintOrder.getFourthLoc() != null && _maintOrder.getFourthLoc().getLat() != null && _maintOrder.getFourthLoc().getLng() != null) {
                destination = _maintOrder.getFourthLoc().getLat() + "," + _maintOrder.getFourthLoc().getLng();
            } else if (_maintOrder.getThirdLoc() != null && _maintOrder.getThirdLoc().getLat() != null && _maintOrder.getThirdLoc().getLng() != null) {
                destination = _maintOrder.getThirdLoc().getLat() + "," + _maintOrder.getThirdLoc().getLng();
            } else if (_maintOrder.getSecondLoc() != null && _maintOrder.getSecondLoc().getLat() != null && _maintOrder.getSecondLoc().getLng() != null) {
                destination = _maintOrder.getSecondLoc().getLat() + "," + _maintOrder.getSecondLoc().getLng();
            } else if (_maintOrder.getFirstLoc() != null && _maintOrder.getFirstLoc().getLat() != null && _maintOrder.getFirstLoc().getLng() != null) {
                destination = _maintOrder.getFirstLoc().getLat() + "," + _maintOrder.getFirstLoc().getLng();
            }
        }

        // Locomotion type 2 uses mode "transit" with departure "now", and type 3 uses "walking".
        // Any other value, or none, uses "driving" with no departure time.
        String mode = "driving";
        String departureTime = null;
        // _employeeGeolocation is not null-checked here. onMapReady schedules this task only when
        // it is set.
        if (_employeeGeolocation.getEmployeeLocomotionTypeId() != null) {
            switch (_employeeGeolocation.getEmployeeLocomotionTypeId()) {
                case 2:
                    mode = "transit";
                    departureTime = "now";
                    break;
                case 3:
                    mode = "walking";
                    break;
            }
        }
        // Sends the origin, destination, mode and Maps key. On a reply, the first leg of the first
        // route fills the ETA panel and is sent on through sendETA. Failures are only logged.
        MivirioClient.getInstance().getDirections(origin, destination, mode, departureTime, GOOGLE_MAPS_API_KEY, context, new MivirioCallbacksClass<DirectionResults>() {
            @Override
            public void onResponse(DirectionResults response) {
                try {
                    // A reply with no routes, or with no legs in its first route, leaves the panel
                    // as it was and sends no ETA.
                    if (response.getRoutes().size() > 0 && response.getRoutes().get(0).getLegs().size() > 0) {
                        Legs leg = response.getRoutes().get(0).getLegs().get(0);
                        // The leg's duration value is parsed as an integer and turned into the
                        // arrival text by Utils. A non-numeric value throws, and the catch below
                        // logs it, so nothing is shown or sent.
                        String estimatedArrivalTime = Utils.getDateTimeWithSecondsAdded(Integer.parseInt(leg.getDuration().getValue()));

                        txtEstimatedTime.setText(Html.fromHtml(getString(R.string.wert_estimated_time_arrival, leg.getDuration().getText(), estimatedArrivalTime)));
                        txtDistance.setText(Html.fromHtml(getString(R.string.wert_distance, leg.getDistance().getText())));
                        clEstimatedTime.setVisibility(View.VISIBLE);

                        // The raw duration string is sent, not the formatted text.
                        sendETA(leg.getDuration().getValue());
                    }
                } catch (Exception e) {
                    MivirioLog.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioLog.e(TAG, error.getResponseMessage());
            }
        });
    }

    /**
     * Signs in again with the session user, then updates this order's traceable record with the
     * estimate and the flag set to false. Meta errors in the reply open an error dialog, while a
     * clean reply is only logged. A failed sign-in or request hides the progress dialog and shows
     * the parsed errors.
     */
    private void sendETA(String estimatedTime) {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendPutMaintOrderTraceable(
                        _maintOrder.getMaintOrderTraceableId(),
                        estimatedTime,
                        false,
                        new MivirioCallbacksClass<MaintOrderTraceable>() {
                            @Override
                            public void onResponse(MaintOrderTraceable object) {
                                if (object.getMetaErrors().isEmpty()) {
                                    MivirioLog.v(TAG, "sendETA: " + object);
                                } else {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), object.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                viewDialog.hideDialog();
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                            }
                        }
                    );
                } else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
            }
        });

    }

    /**
     * Shows the progress dialog, and when offline shows the connectivity message and hides it.
     * Otherwise it signs in, then updates the traceable record with no estimate and the flag set
     * to true, unlike sendETA and sendIsArrived, which pass false. On success the On the way
     * button is replaced by the finish button.
     */
    private void sendOnTheWay() {
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        } else if (sessionUser != null && sessionUser.getEmployee() != null) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success)
                        MivirioClient.getInstance().sendPutMaintOrderTraceable(
                            _maintOrder.getMaintOrderTraceableId(),
                            null,
                            true,
                            new MivirioCallbacksClass<MaintOrderTraceable>() {
                                @Override
                                public void onResponse(MaintOrderTraceable object) {
                                    viewDialog.hideDialog();
                                    if (object.getMetaErrors().isEmpty()) {
                                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                        btnOnTheWay.setVisibility(View.GONE);
                                        btnFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        Utils.createDialog(context, context.getString(R.string.wert_error), object.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    viewDialog.hideDialog();
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                                }
                            }
                        );
                    else
                        viewDialog.hideDialog();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                }
            });
        }
    }

    /**
     * Same sign-in and update flow as sendOnTheWay, but with the flag set to false. On success the
     * local traceable is marked as arrived, so setFields will not show finish again. The screen
     * then switches to a MaintOrderFragment for this order, with every list-mode flag cleared,
     * under the tag "MaintOrderFragment".
     */
    private void sendIsArrived() {
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        } else if (sessionUser != null && sessionUser.getEmployee() != null) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success)
                        MivirioClient.getInstance().sendPutMaintOrderTraceable(
                            _maintOrder.getMaintOrderTraceableId(),
                            null,
                            false,
                            new MivirioCallbacksClass<MaintOrderTraceable>() {
                                @Override
                                public void onResponse(MaintOrderTraceable object) {
                                    viewDialog.hideDialog();
                                    if (object.getMetaErrors().isEmpty()) {
                                        _maintOrder.getMaintOrderTraceable().setHasArrived(true);
                                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                        btnFinish.setVisibility(View.GONE);
                                        // Refresh maint order fragment
                                        MaintOrderFragment frag = new MaintOrderFragment();
                                        MaintOrderFragment.setMaintOrder(_maintOrder);
                                        frag.isMyMaintOrderList(false);
                                        frag.isHome(false);
                                        frag.isApproval(false);
                                        frag.setMaintReq(null);
                                        frag.isOnline(false);
                                        frag.isHistoricOM(false);
                                        frag.isHistoricSS(false);
                                        ((MainActivity) getActivity()).showFragment(frag, "MaintOrderFragment");
                                    } else {
                                        Utils.createDialog(context, context.getString(R.string.wert_error), object.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    viewDialog.hideDialog();
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                                }
                            }
                        );
                    else
                        viewDialog.hideDialog();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                }
            });
        }
    }

    //region Mivirio Logic
    @Override
    public void checkOnlineMode() {}

    @Override
    public void sendData() {}

    /**
     * Fetches the order by id using getFilter, takes the first element of the returned data,
     * stores it as the current order and shows a MaintOrderFragment for it without a tag. The
     * progress dialog is hidden on both success and failure.
     */
    private void getMaintOrder() {
        MivirioClient.getInstance().getMaintOrder(
            getFilter(),
            new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintOrder> response) {
                    if (response!= null) {
                        MaintOrderFragment frag = new MaintOrderFragment();
                        _maintOrder = response.getData().get(0);
                        MaintOrderFragment.setMaintOrder(_maintOrder);
                        frag.isMyMaintOrderList(false);
                        frag.isHome(false);
                        frag.isApproval(false);
                        frag.setMaintReq(null);
                        frag.isOnline(false);
                        frag.isHistoricOM(false);
                        frag.isHistoricSS(false);
                        ((MainActivity) getActivity()).showFragment(frag, null);
                    }
                    viewDialog.hideDialog();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                }
            }
        );
    }

    /**
     * Builds a one-page, one-row query: page 1, limit 1, the device locale and a JSON array
     * holding a single id-equals condition. For an order id of 42, the condition is ("id", "42",
     * "=").
     */
    public Map<String, String> getFilter() {
        Map<String, String> query = new HashMap<>();

        List filter = new ArrayList<>();
        filter.add(MivirioClient.getFilter("id", String.valueOf(_maintOrder.getId()), "="));

        query.put("page", String.valueOf(1));
        query.put("filter", MivirioClient.getJSONArray(filter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(1));

        return query;
    }
    //endregion

    private final class MivirioWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            output(null, "onOpen: opened Socket");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Only JSON objects with a "positions" array are handled. Each element's JSON text is
            // parsed into a Position with Gson, replacing the previous batch. The first position
            // whose device id, parsed as an integer, equals the employee's tracked device id is
            // forwarded, and the rest are ignored. For example, with ids "7" and "12" and a
            // tracked id of 12, only the second is forwarded. Malformed JSON is printed and
            // dropped.
            if (text != null) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    if (jsonObject.has("positions")) {
                        JSONArray rawPositions = jsonObject.getJSONArray("positions");

                        mPositions.clear();
                        for (int w = 0; w < rawPositions.length(); w++) {
                            mPositions.add(new Gson().fromJson(rawPositions.getString(w), Position.class));
                        }

                        for (Position position : mPositions) {
                            if (Integer.parseInt(position.getDeviceId()) == _employeeGeolocation.getTracksisDeviceId()) {
                                output(position, "Receiving: " + text);
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are only logged as hex and never move the marker.
            output(null, "Receiving: " + bytes.hex());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            MivirioLog.i(TAG, "Closing: " + code + "/" + reason);
        }

        /**
         * A socket failure is only logged, and nothing reconnects here.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            output(null, "Error: " + t.getMessage());
        }
    }

    /**
     * Does nothing once the fragment has no activity, so messages after it detaches are dropped.
     * On the UI thread it logs the message and, for a position, stores it and moves the employee
     * marker. Calls without a position only log.
     */
    private void output(Position position, String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                MivirioLog.i(TAG, message);
                if (position != null) {
                    mEmployeePosition = position;
                    setEmployeePosition(false);
                }
            });
        }
    }
}
