package com.jalravia.mytracker.services;

import app.location.LocationHelper;
import app.location.LocationPrefs;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.snapshot.Node;
import com.google.firebase.database.snapshot.f_2;
import com.qtonz.locationgps.phonetracker.R;
import com.jalravia.mytracker.MyApplication;
import com.jalravia.mytracker.activity.RealTimeLocationActivity;
import com.jalravia.mytracker.model.LocationHistoryModel;

import j9.b_2;
import j9.e_2;
import j9.g_2;
import j9.k_2;
import j9.p_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import o9.c_2;
import o9.d0_2;
import o9.e0_2;
import o9.h0_2;

import org.json.JSONException;
import org.json.JSONObject;

import q9.l_2;
import q9.m_2;
import q9.n_2;

/**
 * Started (never bound) service that, on each fused location fix, sends the position out, raises a
 * zone alert at most once a minute and tracks how long the device stays within 10 m of one spot.
 */
public class LocationShareService extends Service implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public Notification.Builder notificationBuilder;
    public LocationRequest locationRequest;
    public GoogleApiClient googleApiClient;
    public e_2 usersRef;
    public LatLng latLng;

    /**
     * Reset only when the device leaves the 10 m radius (or on the first fix), so this marks the
     * start of the current stay, not the time of the last fix.
     */
    public long lastChangeTime = 0; // Track the last location change time
    /**
     * Anchor of the current stay. Distances are measured to this fix, not to the previous one, so
     * small moves add up until the device is 10 m from the anchor.
     */
    public Location lastLocation = null; // Store the previous location
    public boolean isFirstStay = true; // Track if it's the first stay in the same location
    /**
     * Each qualifying fix adds the whole time since lastChangeTime. With a 5-minute threshold,
     * fixes at 5 and 6 minutes add 5 + 6 = 11 minutes.
     */
    public long totalStayTime = 0; // Milliseconds
    public String lastLocationHistoryKey = null; // Store the last entry key

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // defaultTimeout must hold a whole number of milliseconds. Whitespace is trimmed, but any
        // other text throws NumberFormatException inside this callback.
        locationRequest.setInterval(Long.parseLong(MyApplication.defaultTimeout.trim()));

        // Updates are requested only if one of these permissions is held. Otherwise no fixes
        // arrive and nothing is sent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        usersRef = g_2.b().c().a("Users");

        Intent notificationIntent = new Intent(this, RealTimeLocationActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // The channel's visible name is the text "45002". Creating a channel whose id already
        // exists does not change the importance the user has set.
        NotificationChannel notificationChannel = new NotificationChannel("channelid1", String.valueOf(45002), NotificationManager.IMPORTANCE_DEFAULT);

        // this is Optional parameter
        notificationChannel.setDescription("This is description");

        // manager create channel
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        notificationBuilder = new Notification.Builder(getApplicationContext(), notificationChannel.getId())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getString(R.string.you_are_sharing_your_location))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContentTitle("Phone Number Tracker");

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        // 45002 is the same id passed to startForeground() and cancelled in onDestroy(). All three
        // must match so they act on one notification.
        notificationManagerCompat.notify(45002 , notificationBuilder.build());

    }

    @Override
    public void onDestroy() {
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
            Log.d("GPSLocation>", "destroy123-destroyed service");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(45002); // Same ID used in startForeground()

            stopForeground(true);
            stopSelf();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        Log.d("CHECK","shareLocation: call");
        // "hh" is a 12-hour clock and the pattern has no AM/PM marker. Month names follow the
        // device locale.
        SimpleDateFormat vSimpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.getDefault());
        String date = vSimpleDateFormat.format(new Date());
        Map<String, Object> latLong = new HashMap<>();
        latLong.put("lat", latLng.latitude);
        latLong.put("lng", latLng.longitude);
        latLong.put("date", date);

        LocationPrefs prefs = LocationPrefs.fromContext(getApplicationContext());
        // With an empty code the database write below is skipped, but both server emits still go
        // out with an empty code.
        String code = prefs.prefs.getString("MY_CODE", "");

        String fullAddress = LocationHelper.getAddressFromLocation(LocationShareService.this, latLng.latitude, latLng.longitude);

        // Update location to Firebase
        if(!code.isEmpty()) {
            e_2 reference = usersRef.a(code);

            // Validate each child of the update and turn it into a node
            Object plainValue = r9.a_2.a(latLong);
            // The map keys are "lat", "lng" and "date". None of them is ".sv", ".value" or
            // ".priority" or nests another, so the checks below throw only if these keys change.
            m_2.c(plainValue instanceof Map);
            Map updateMap = (Map) plainValue;
            Pattern pathPattern = n_2.a;
            // A TreeMap keeps the paths sorted. The loop below relies on this order to compare
            // only neighbouring paths.
            TreeMap<o9.h_2, Node> parsedUpdate = new TreeMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) updateMap.entrySet()) {
                o9.h_2 path = new o9.h_2((String) entry.getKey());
                Object value = entry.getValue();
                o9.h_2 fullPath = reference.b.e(path);
                new d0_2(fullPath).e(value);
                String childName;
                if (!path.isEmpty()) {
                    childName = path.i().b_4;
                } else {
                    childName = "";
                }
                if (childName.equals(".sv") || childName.equals(".value")) {
                    throw new DatabaseException("Path '" + path + "' contains disallowed child name: " + childName);
                }
                Node node = childName.equals(".priority") ? com.google.firebase.database.snapshot.PriorityUtilities.parsePriority(path, value)
                        : u9.f_2.b(value, f_2.f);
                n_2.c(value);
                parsedUpdate.put(path, node);
            }

            // No updated path may be an ancestor of another one
            o9.h_2 previousPath = null;
            for (o9.h_2 currentPath : parsedUpdate.keySet()) {
                // Keys must come in strictly increasing order, so two equal paths cannot occur
                // here.
                m_2.c(previousPath == null || previousPath.compareTo(currentPath) < 0);
                if (previousPath != null && previousPath.h(currentPath)) {
                    throw new DatabaseException("Path '" + previousPath + "' is an ancestor of '" + currentPath + "' in an update.");
                }
                previousPath = currentPath;
            }

            c_2 merge = c_2.g(parsedUpdate);
            TaskCompletionSource source = new TaskCompletionSource<>();
            l_2 completionListener = new l_2(source);
            q9.e_2 taskWithListener = new q9.e_2<>(source.getTask(), completionListener);
            j9.d_2 updateTask = new j9.d_2(reference, merge, taskWithListener, updateMap);
            reference.a.m(updateTask);
        }


        // Send the location to the server
        JSONObject sendJson = new JSONObject();
        JSONObject location1 = new JSONObject();
        try {
            location1.put("latitude", latLng.latitude);
            location1.put("longitude", latLng.longitude);
            sendJson.put("location", location1);
            sendJson.put("code",code);
            sendJson.put("cityStateCountry",fullAddress);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.e("sendLocation","sendjson: "+sendJson);
        // This is sent on every fix, with no throttling.
        MyApplication.instance.startupHelper.emit("sendlocation", (sendJson.toString()));

        // For Alert

        long now = System.currentTimeMillis(); // Current time in milliseconds
        // The time of the last alert is kept in preferences, so the one-minute throttle survives
        // service restarts. The default of 0 means the very first fix always sends an alert.
        Long getTime = LocationPrefs.fromContext(getApplicationContext()).prefs.getLong("TIME_INTERVAL", 0);
        Log.e("time","-->"+getTime);

        // With the last alert at T, a fix at T+30s sends nothing and a fix at T+61s sends an
        // alert.
        if (now > getTime + 60000) {
            Log.e("time","==>"+now);

            JSONObject jsonData = new JSONObject();

            try {
                jsonData.put("latitude", latLng.latitude);
                jsonData.put("longitude", latLng.longitude);
                jsonData.put("userCode", code);
                Log.e("ZoneAlert",code+"<-->"+latLng.latitude+"<-->"+latLng.longitude);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            Log.e("jsonData","==>"+jsonData.toString());
            MyApplication.instance.startupHelper.emit("notification-alert", jsonData.toString());
            // The timestamp is stored only after the emit call returns. If that call or the JSON
            // building throws, the next fix tries again.
            LocationPrefs.fromContext(getApplicationContext()).prefs.edit().putLong("TIME_INTERVAL", now).apply();
        }


        // Handle location history
        if (lastLocation != null && location.distanceTo(lastLocation) < 10) {
            long currentTime = System.currentTimeMillis();
            long timeDifference = currentTime - lastChangeTime;

            // The threshold is retryCount minutes. For example, "3" gives 180000 ms. A value of
            // "0" makes every fix within 10 m count, and text that is not a number throws.
            if (timeDifference >= 1 * 60 * 1000 * Integer.parseInt(MyApplication.retryCount)) { // Store stay time only after the configured number of minutes
                totalStayTime += timeDifference; // Accumulate stay time

                LatLng addressCurrentLatLng = latLng;
                double latitude = addressCurrentLatLng.latitude;
                double longitude = addressCurrentLatLng.longitude;

                Geocoder vGeocoder = new Geocoder(LocationShareService.this, Locale.getDefault());
                List<Address> addresses = null;
                String fullAddress1 = null;
                try {
                    // An empty result list makes get(0) throw. The catch below then leaves
                    // fullAddress1 null, and it is sent as such.
                    addresses = vGeocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null) {
                        Address address = addresses.get(0);
                        if (address != null) {
                            fullAddress1 = address.getAddressLine(0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String cityStateCountry = LocationHelper.getAddressFromLocation(LocationShareService.this, addressCurrentLatLng.latitude, addressCurrentLatLng.longitude);

                // Get today's date
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(currentTime);

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1; // Calendar.MONTH is 0-based
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                int mHour = cal.get(Calendar.HOUR_OF_DAY);
                int mMinute = cal.get(Calendar.MINUTE);

                // Convert to 12-hour format
                int displayHour = (mHour % 12 == 0) ? 12 : mHour % 12;
                String amPm = (mHour < 12) ? "AM" : "PM";

                // Get day name
                String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
                // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, hence the index - 1.
                String nowDate = String.format("%04d-%02d-%02d %s %02d:%02d %s", year, month, day, days[dayOfWeek - 1], displayHour, mMinute, amPm);

                // "locationHistory" is emitted once per stay. Later qualifying fixes take the else
                // branch until the device leaves the 10 m radius.
                if (isFirstStay) {
                    Log.d("LocationShareService", "isFirstStay");
                    // Create new entry for first stay
                    LocationHistoryModel data = new LocationHistoryModel(cityStateCountry, fullAddress1, nowDate, totalStayTime);

                    // Send location to server

                    String code1 = LocationPrefs.fromContext(LocationShareService.this).prefs.getString("MY_CODE", "");
                    JSONObject sendJson1 = new JSONObject();
                    JSONObject location2 = new JSONObject();
                    try {
                        location2.put("latitude", latLng.latitude);
                        location2.put("longitude", latLng.longitude);
                        sendJson1.put("code",code1);
                        sendJson1.put("location",location2);
                        sendJson1.put("address",fullAddress1);
                        sendJson1.put("cityStateCountry",cityStateCountry);
                        Log.e("sendLocation","sendjson location history: "+sendJson1);
                        MyApplication.instance.startupHelper.emit("locationHistory", (sendJson1.toString()));
                    } catch (JSONException e) {
                        Log.e("sendLocation", "onLocationChanged: "+e );
                    }

                    isFirstStay = false; // Set to false after storing the first entry
                } else {
                    Log.d("LocationShareService", "not isFirstStay");
                    // Look up the key of the last location history entry
                    String code1 = LocationPrefs.fromContext(LocationShareService.this).prefs.getString("MY_CODE", "");
                    // This branch only reads the history. totalStayTime is logged here, never
                    // written.
                    e_2 ref = g_2.b().c()
                            .a("Users").a(code1).a("LocationHistory");
                    p_2 valueEventListener = new p_2() {
                        @Override
                        public void a(@NonNull j9.a_2 dataSnapshot) {
                            // If there is no history there is nothing to point at, so
                            // lastLocationHistoryKey keeps its previous value.
                            if (dataSnapshot.a.b.isEmpty()) {
                                Log.d("LocationShareService", "No location history found for user");
                                return;
                            }

                            String finalLastChildKey = null;
                            for (u9.e_2 childNode : dataSnapshot.a) {
                                // Get the key (child name) of each child
                                String childKey = childNode.a.b_4;
                                e_2 childRef = dataSnapshot.b.a(childKey);
                                j9.a_2 childDataSnapshot = new j9.a_2(childRef, u9.c_2.e(childNode.b));
                                // This is overwritten on every pass, so the key of the child
                                // visited last wins.
                                finalLastChildKey = childDataSnapshot.b.b();
                            }

                            if (finalLastChildKey != null) {
                                lastLocationHistoryKey = finalLastChildKey;
                                Log.d("TAG", "lastLocationHistoryKey: " + lastLocationHistoryKey + " | finalLastChildKey : " + finalLastChildKey);

                                // Log the updated totalStayTime
                                Log.d("LocationShareService", "Updated totalStayTime for last entry: " + totalStayTime);
                            } else {
                                Log.d("LocationShareService", "No children found in location history");
                            }
                        }

                        @Override
                        public void b(@NonNull b_2 databaseError) {
                            Log.e("LocationShareService", "Failed to update totalStayTime in Firebase" + databaseError.b);
                        }
                    };

                    // Record the single value registration, also under its default query
                    e0_2 listener = new e0_2( ref.a, new k_2(ref,valueEventListener), new s9.f_2(ref.b,ref.c));
                    h0_2 registrationManager = h0_2.b;
                    // The registration map is shared, so both entries are added under its lock. A
                    // query that is not the default one is also recorded under its default query.
                    synchronized (registrationManager.a) {
                        List<o9.f_2> registrations = registrationManager.a.get(listener);
                        if (registrations == null) {
                            registrations = new ArrayList<>();
                            registrationManager.a.put(listener, registrations);
                        }
                        registrations.add(listener);
                        if (!listener.f.b()) {
                            e0_2 defaultListener = listener.a(s9.f_2.a(listener.f.a));
                            List<o9.f_2> defaultRegistrations = registrationManager.a.get(defaultListener);
                            if (defaultRegistrations == null) {
                                defaultRegistrations = new ArrayList<>();
                                registrationManager.a.put(defaultListener, defaultRegistrations);
                            }
                            defaultRegistrations.add(listener);
                        }
                        listener.c = true;
                        m_2.c(!listener.a.get());
                        m_2.c(listener.b == null);
                        listener.b = registrationManager;
                    }
                    ref.a.m(new j9.m_2(ref, listener));
                }

                // Logged on every qualifying fix in either branch, whether or not the lookup has
                // finished.
                Log.d("LocationShareService", "Updated total stay time for same location: " + totalStayTime);
            }
        } else {
            // If location changed significantly (> 10 meters), reset tracking
            totalStayTime = 0;
            isFirstStay = true; // Reset first stay condition
            Log.d("LocationShareService", "onLocationChanged: location changed");
            lastChangeTime = System.currentTimeMillis();
            // The new anchor and stay start are set together, so the next distance and time checks
            // measure from this fix.
            lastLocation = location;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A new client is built on every start command, the earlier one released first. Its
            // callbacks request the location updates once it connects.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleApiClient.connect();

            // This runs after onCreate() has built notificationBuilder. Any exception here is only
            // logged, and the service keeps running without foreground status.
            startForeground(45002, notificationBuilder.build());
        } catch (Exception e) {
            Log.d("GPSLocation>", "Service-onStartCommand");
        }
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }
}
