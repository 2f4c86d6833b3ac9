/*
 * Runs as a foreground Android service that sends each location fix to a Firebase database and to
 * a socket connection, and tracks how long the device stays in one place. onCreate binds the Users
 * node and posts notification 45002. onStartCommand then builds and connects a fresh Google Play
 * services client and calls startForeground with that same notification. Once connected,
 * onConnected requests high-accuracy updates. Each fix reaches onLocationChanged, which writes
 * lat, lng and date under Users/<MY_CODE>, emits sendlocation, emits notification-alert at most
 * once per 60 seconds, and updates the stay fields. Those fields persist across fixes in this
 * instance and reset whenever a fix lands 10 m or more from the current anchor fix.
 */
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
import com.google.firebase.database.snapshot.EmptyNode;
import com.google.firebase.database.snapshot.IndexedNode;
import com.google.firebase.database.snapshot.NamedNode;
import com.google.firebase.database.snapshot.NodeUtilities;
import com.google.firebase.database.snapshot.PriorityUtilities;
import com.qtonz.locationgps.phonetracker.R;
import com.jalravia.mytracker.MyApplication;
import com.jalravia.mytracker.activity.RealTimeLocationActivity;
import com.jalravia.mytracker.model.LocationHistoryModel;

import com.google.firebase.database.AddEventCallbackRunnable;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.SingleValueEventListener;
import com.google.firebase.database.UpdateChildrenRunnable;
import com.google.firebase.database.ValueEventListener;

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

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.EventRegistration;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.ValidationPath;
import com.google.firebase.database.core.ValueEventRegistration;
import com.google.firebase.database.core.ZombieEventManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.TaskCompletionListener;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.core.utilities.Validation;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import com.google.firebase.database.core.view.QuerySpec;

/**
 * Binding is refused, so clients control the service only through start and stop intents. The
 * class is its own location listener and its own connection callbacks, which is why the client
 * built in onStartCommand and the removal in onDestroy both pass this.
 */
public class LocationShareService extends Service implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public Notification.Builder notificationBuilder;
    public LocationRequest locationRequest;
    public GoogleApiClient googleApiClient;
    /**
     * Set to the Users root in onCreate; each fix writes under its MY_CODE child, so this must be
     * set before any location arrives.
     */
    public DatabaseReference usersRef;
    /**
     * Latest fix, overwritten at the start of every callback and read by the rest of that
     * callback.
     */
    public LatLng latLng;

    /**
     * Set only when a fix becomes the new anchor, so stay time is measured from the anchor fix and
     * not from the previous fix.
     */
    public long lastChangeTime = 0; // Track the last location change time
    /**
     * Replaced only in the reset branch, so distances are measured to the anchor: fixes that each
     * drift by under 10 m still count as the same place until one is 10 m or more from the anchor.
     */
    public Location lastLocation = null; // Store the previous location
    /**
     * Stays true until the first qualifying fix at an anchor emits locationHistory; later
     * qualifying fixes at that anchor take the Firebase lookup path instead.
     */
    public boolean isFirstStay = true; // Track if it's the first stay in the same location
    /**
     * Each qualifying fix adds the whole time since lastChangeTime. With a 3-minute threshold,
     * fixes 3 and 4 minutes after the anchor add 180000 and then 240000, giving 420000.
     */
    public long totalStayTime = 0; // Milliseconds
    /**
     * Assigned only inside the asynchronous read callback, so it lags behind the fix that started
     * the read.
     */
    public String lastLocationHistoryKey = null; // Store the last entry key

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService callers get no interface.
        return null;
    }

    /**
     * Runs once the client built in onStartCommand connects; updates requested here are delivered
     * to onLocationChanged on this same instance.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // locationUpdateInterval must hold a whole number of milliseconds. Whitespace is trimmed, but any
        // other text throws NumberFormatException inside this callback.
        locationRequest.setInterval(Long.parseLong(MyApplication.locationUpdateInterval.trim()));

        // Either fine or coarse permission is enough to request updates. With neither granted,
        // nothing is requested and no error is reported, so the service stays in the foreground
        // without producing fixes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * Suspension is not handled, so no new request is made from here.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored: onConnected never runs, so no updates are requested until
     * the service is started again and builds a new client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, which depends on notificationBuilder
        // being built here.
        usersRef = FirebaseDatabase.getInstance().getReference().child("Users");

        Intent notificationIntent = new Intent(this, RealTimeLocationActivity.class);
        // Tapping the notification opens RealTimeLocationActivity; FLAG_IMMUTABLE stops holders of
        // the PendingIntent from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // The channel id channelid1 links the builder below to this channel. Creating a channel
        // whose id already exists only updates its name and description.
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
        // The notification is already posted here under id 45002. startForeground later reuses
        // that id, so the same entry is replaced rather than duplicated, and onDestroy cancels it
        // by the same id.
        notificationManagerCompat.notify(45002 , notificationBuilder.build());

    }

    @Override
    public void onDestroy() {
        // All steps share one try block and any exception ends the method silently, so a throw
        // from an earlier call leaves the later ones, including the notification cancel and
        // stopForeground, unrun.
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
            Log.d("GPSLocation>", "destroy123-destroyed service");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(45002); // Same ID used in startForeground()

            // stopForeground(true) leaves the foreground state and also removes its notification.
            stopForeground(true);
            stopSelf();
        } catch (Exception ex) {
        }
    }

    /**
     * Handles every fix in four independent steps, in order: the Firebase write, the sendlocation
     * event, the rate-limited alert, and stay tracking. A JSONException while building either of
     * the first two socket payloads is rethrown and skips everything after it.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        Log.d("CHECK","shareLocation: call");
        // hh is the 12-hour hour with no AM or PM marker, so a morning fix and an evening fix at
        // the same clock time get the same string; the month name follows the default locale.
        SimpleDateFormat vSimpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.getDefault());
        String date = vSimpleDateFormat.format(new Date());
        Map<String, Object> latLong = new HashMap<>();
        latLong.put("lat", latLng.latitude);
        latLong.put("lng", latLng.longitude);
        latLong.put("date", date);

        LocationPrefs prefs = LocationPrefs.fromContext(getApplicationContext());
        // An empty MY_CODE skips only the Firebase write; the socket events below are still sent,
        // carrying an empty code.
        String code = prefs.prefs.getString("MY_CODE", "");

        // Used only in the sendlocation payload; the stay step resolves its own address again
        // later.
        String fullAddress = LocationHelper.getAddressFromLocation(LocationShareService.this, latLng.latitude, latLng.longitude);

        // Update location to Firebase
        if(!code.isEmpty()) {
            DatabaseReference reference = usersRef.child(code);

            // Validate each child of the update and turn it into a node
            Object plainValue = CustomClassMapper.convertToPlainJavaTypes(latLong);
            Utilities.hardAssert(plainValue instanceof Map);
            Map updateMap = (Map) plainValue;
            Pattern pathPattern = Validation.INVALID_PATH_REGEX;
            TreeMap<Path, Node> parsedUpdate = new TreeMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) updateMap.entrySet()) {
                // Each key becomes a path relative to reference, so a key containing slashes would
                // address a deeper child.
                Path path = new Path((String) entry.getKey());
                Object value = entry.getValue();
                Path fullPath = reference.path.child(path);
                // Validation of the combined path and value happens before any node is built;
                // invalid input throws DatabaseException out of onLocationChanged.
                new ValidationPath(fullPath).withObject(value);
                String childName;
                if (!path.isEmpty()) {
                    childName = path.getFront().key;
                } else {
                    childName = "";
                }
                if (childName.equals(".sv") || childName.equals(".value")) {
                    throw new DatabaseException("Path '" + path + "' contains disallowed child name: " + childName);
                }
                // A .priority key would set a priority instead of a value; for lat, lng and date,
                // each entry becomes an ordinary node built from its value.
                Node node = childName.equals(".priority") ? PriorityUtilities.parsePriority(path, value)
                        : NodeUtilities.NodeFromJSON(value, EmptyNode.Empty());
                Validation.validateWritableObject(value);
                // The TreeMap keeps paths sorted, which the ancestor check below relies on.
                parsedUpdate.put(path, node);
            }

            // No updated path may be an ancestor of another one
            Path previousPath = null;
            // In sorted order an ancestor comes before all of its descendants, and anything
            // between them is also its descendant, so comparing each path with its predecessor
            // finds any overlap. lat, lng and date are distinct single-segment siblings, so this
            // never throws for this map.
            for (Path currentPath : parsedUpdate.keySet()) {
                Utilities.hardAssert(previousPath == null || previousPath.compareTo(currentPath) < 0);
                if (previousPath != null && previousPath.contains(currentPath)) {
                    throw new DatabaseException("Path '" + previousPath + "' is an ancestor of '" + currentPath + "' in an update.");
                }
                previousPath = currentPath;
            }

            CompoundWrite merge = CompoundWrite.fromPathMerge(parsedUpdate);
            TaskCompletionSource source = new TaskCompletionSource<>();
            TaskCompletionListener completionListener = new TaskCompletionListener(source);
            Pair taskWithListener = new Pair<>(source.getTask(), completionListener);
            UpdateChildrenRunnable updateTask = new UpdateChildrenRunnable(reference, merge, taskWithListener, updateMap);
            // scheduleNow queues the merged write on the repo's run loop; onLocationChanged does
            // not wait for it to finish.
            reference.repo.scheduleNow(updateTask);
        }


        // Send the location to the server
        JSONObject sendJson = new JSONObject();
        JSONObject locationJson = new JSONObject();
        try {
            locationJson.put("latitude", latLng.latitude);
            locationJson.put("longitude", latLng.longitude);
            sendJson.put("location", locationJson);
            sendJson.put("code",code);
            sendJson.put("cityStateCountry",fullAddress);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.e("sendLocation","sendjson: "+sendJson);
        // Sent on every fix, whether or not the Firebase write was attempted.
        MyApplication.instance.socketRepository.emitEvent("sendlocation", (sendJson.toString()));

        // For Alert

        long now = System.currentTimeMillis(); // Current time in milliseconds
        // TIME_INTERVAL keeps the time of the last alert in preferences, so the 60-second spacing
        // carries over between service instances; the default of 0 lets the first fix send at
        // once.
        Long lastAlertTime = LocationPrefs.fromContext(getApplicationContext()).prefs.getLong("TIME_INTERVAL", 0);
        Log.e("time","-->"+lastAlertTime);

        // Example: with the last alert at 1000000 ms, a fix at 1050000 is skipped because it is
        // not above 1060000, while a fix at 1060001 sends and becomes the new stored time.
        if (now > lastAlertTime + 60000) {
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
            MyApplication.instance.socketRepository.emitEvent("notification-alert", jsonData.toString());
            // Stored only after the emit, so the next alert waits 60 seconds from this fix.
            LocationPrefs.fromContext(getApplicationContext()).prefs.edit().putLong("TIME_INTERVAL", now).apply();
        }


        // Handle location history
        if (lastLocation != null && location.distanceTo(lastLocation) < 10) {
            long currentTime = System.currentTimeMillis();
            // Measured from the anchor time, so it grows with every fix at the same place rather
            // than covering only the gap since the previous fix.
            long timeDifference = currentTime - lastChangeTime;

            // The threshold is minStayMinutes minutes. For example, "3" gives 180000 ms. A value of
            // "0" makes every fix within 10 m count, and text that is not a number throws.
            if (timeDifference >= 1 * 60 * 1000 * Integer.parseInt(MyApplication.minStayMinutes)) { // Store stay time only after the configured number of minutes
                totalStayTime += timeDifference; // Accumulate stay time

                LatLng addressCurrentLatLng = latLng;
                double latitude = addressCurrentLatLng.latitude;
                double longitude = addressCurrentLatLng.longitude;

                // getFromLocation blocks this callback while the address lookup runs.
                Geocoder vGeocoder = new Geocoder(LocationShareService.this, Locale.getDefault());
                List<Address> addresses = null;
                String addressLine = null;
                try {
                    // An empty result list makes get(0) throw. The catch below then leaves
                    // addressLine null, and it is sent as such.
                    addresses = vGeocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null) {
                        Address address = addresses.get(0);
                        if (address != null) {
                            addressLine = address.getAddressLine(0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String cityStateCountry = LocationHelper.getAddressFromLocation(LocationShareService.this, addressCurrentLatLng.latitude, addressCurrentLatLng.longitude);

                // Get today's date
                Calendar cal = Calendar.getInstance();
                // Uses currentTime so the label matches the moment the stay was measured.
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
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                // indexes days; these names are fixed English, unlike the default-locale date used
                // in the Firebase write.
                String nowDate = String.format("%04d-%02d-%02d %s %02d:%02d %s", year, month, day, days[dayOfWeek - 1], displayHour, mMinute, amPm);

                // Only the first qualifying fix at an anchor emits locationHistory. Its payload
                // carries code, location, cityStateCountry and the address line, which may be
                // null.
                if (isFirstStay) {
                    Log.d("LocationShareService", "isFirstStay");
                    // Create new entry for first stay
                    LocationHistoryModel data = new LocationHistoryModel(cityStateCountry, addressLine, nowDate, totalStayTime);

                    // Send location to server

                    String code1 = LocationPrefs.fromContext(LocationShareService.this).prefs.getString("MY_CODE", "");
                    JSONObject historyJson = new JSONObject();
                    JSONObject historyLocationJson = new JSONObject();
                    try {
                        historyLocationJson.put("latitude", latLng.latitude);
                        historyLocationJson.put("longitude", latLng.longitude);
                        historyJson.put("code",code1);
                        historyJson.put("location",historyLocationJson);
                        historyJson.put("address",addressLine);
                        historyJson.put("cityStateCountry",cityStateCountry);
                        Log.e("sendLocation","sendjson location history: "+historyJson);
                        MyApplication.instance.socketRepository.emitEvent("locationHistory", (historyJson.toString()));
                    } catch (JSONException e) {
                        // Unlike the earlier payloads, a JSON error here is only logged, so
                        // isFirstStay still turns false below.
                        Log.e("sendLocation", "onLocationChanged: "+e );
                    }

                    isFirstStay = false; // Set to false after storing the first entry
                } else {
                    // Later qualifying fixes read the user's LocationHistory once to learn its
                    // last key; that read only updates lastLocationHistoryKey and logs.
                    Log.d("LocationShareService", "not isFirstStay");
                    // Look up the key of the last location history entry
                    String code1 = LocationPrefs.fromContext(LocationShareService.this).prefs.getString("MY_CODE", "");
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference()
                            .child("Users").child(code1).child("LocationHistory");
                    ValueEventListener valueEventListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // node is the snapshot's IndexedNode and its inner node holds the
                            // data; a missing or empty LocationHistory ends the callback with the
                            // key unchanged.
                            if (dataSnapshot.node.node.isEmpty()) {
                                Log.d("LocationShareService", "No location history found for user");
                                return;
                            }

                            String finalLastChildKey = null;
                            // Each child overwrites finalLastChildKey in turn, so the key kept is
                            // the one that comes last in the snapshot's iteration order; the child
                            // snapshot is built only to read that key.
                            for (NamedNode childNode : dataSnapshot.node) {
                                // Get the key (child name) of each child
                                String childKey = childNode.name.key;
                                DatabaseReference childRef = dataSnapshot.query.child(childKey);
                                DataSnapshot childDataSnapshot = new DataSnapshot(childRef, IndexedNode.from(childNode.node));
                                finalLastChildKey = childDataSnapshot.query.getKey();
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
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Log.e("LocationShareService", "Failed to update totalStayTime in Firebase" + databaseError.message);
                        }
                    };

                    // Record the single value registration, also under its default query
                    ValueEventRegistration listener = new ValueEventRegistration( ref.repo, new SingleValueEventListener(ref,valueEventListener), new QuerySpec(ref.path,ref.params));
                    ZombieEventManager registrationManager = ZombieEventManager.defaultInstance;
                    // The global registration map is shared by all registrations, so it is read
                    // and changed only under its lock.
                    synchronized (registrationManager.globalEventRegistrations) {
                        List<EventRegistration> registrations = registrationManager.globalEventRegistrations.get(listener);
                        if (registrations == null) {
                            registrations = new ArrayList<>();
                            registrationManager.globalEventRegistrations.put(listener, registrations);
                        }
                        registrations.add(listener);
                        // A second entry, under the default query at the same path, is added only
                        // when ref carries query parameters such as an ordering or a limit.
                        if (!listener.spec.isDefault()) {
                            ValueEventRegistration defaultListener = listener.clone(QuerySpec.defaultQueryAtPath(listener.spec.path));
                            List<EventRegistration> defaultRegistrations = registrationManager.globalEventRegistrations.get(defaultListener);
                            if (defaultRegistrations == null) {
                                defaultRegistrations = new ArrayList<>();
                                registrationManager.globalEventRegistrations.put(defaultListener, defaultRegistrations);
                            }
                            defaultRegistrations.add(listener);
                        }
                        listener.isUserInitiated = true;
                        // The assertions require a fresh registration, not zombied and with no
                        // manager attached, before the manager is attached.
                        Utilities.hardAssert(!listener.zombied.get());
                        Utilities.hardAssert(listener.listener == null);
                        listener.listener = registrationManager;
                    }
                    // The read starts only when the repo runs this task, so onDataChange is called
                    // asynchronously rather than during this method.
                    ref.repo.scheduleNow(new AddEventCallbackRunnable(ref, listener));
                }

                Log.d("LocationShareService", "Updated total stay time for same location: " + totalStayTime);
            }
        } else {
            // If location changed significantly (> 10 meters), reset tracking
            totalStayTime = 0;
            // Reached by the first fix and by any fix 10 m or more from the anchor: the fix
            // becomes the new anchor and the stay counters restart.
            isFirstStay = true; // Reset first stay condition
            Log.d("LocationShareService", "onLocationChanged: location changed");
            lastChangeTime = System.currentTimeMillis();
            lastLocation = location;
        }
    }


    /**
     * Depends on notificationBuilder from onCreate. If building the client or the notification
     * throws, the error is only logged and startForeground may not have run.
     */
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

            // Promotes the service using the notification already shown under id 45002.
            startForeground(45002, notificationBuilder.build());
        } catch (Exception e) {
            Log.d("GPSLocation>", "Service-onStartCommand");
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated until it is
        // started again, and the stay state held in the fields is lost.
        return START_NOT_STICKY;
    }
}
