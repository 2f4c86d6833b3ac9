/*
 * Shows a dialog for choosing among four map types, with the radio button for the type stored
 * under "MAP_TYPE" checked on opening. Picking a type saves it under "MAP_TYPE", closes the
 * dialog, and then sets the type on a live map. The "MEP_TYPE_CONTEXT" preference selects which
 * map: the static map on RealTimeTrackingFragment, or the map held by MyApplication.groupActivity.
 * Each satellite, terrain and hybrid row carries its own copy of its radio button's handler, while
 * the default row forwards its click to rbDefaultMap.
 */
package app.location;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;
import com.qtonz.locationgps.phonetracker.R;
import com.jalravia.mytracker.MyApplication;

import app.ui.RealTimeTrackingFragment;

public final class MapTypeDialog {

    public final Context context;

    /**
     * Assigned only near the end of show(). The listeners reach the dialog through this field,
     * which works because clicks can only arrive after the dialog is created and shown.
     */
    public AlertDialog dialog;

    public MapTypeDialog(Context context) {
        this.context = context;
    }

    public final void  show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(true);
        // The layout is inflated with no parent because the builder attaches it to the dialog
        // later through setView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialoglayout = inflater.inflate(R.layout.dialog_map_type_layout, null);

        LinearLayout llDefaultMap = dialoglayout.findViewById(R.id.llDefaultMap);
        LinearLayout llSatelliteMap = dialoglayout.findViewById(R.id.llSatelliteMap);
        LinearLayout llTerrainMap = dialoglayout.findViewById(R.id.llTerrainMap);
        LinearLayout llHybridMap = dialoglayout.findViewById(R.id.llHybridMap);
        ImageView ivClose = dialoglayout.findViewById(R.id.ivClose);

        RadioButton rbDefaultMap = dialoglayout.findViewById(R.id.rbDefaultMap);
        RadioButton rbSatelliteMap = dialoglayout.findViewById(R.id.rbSatelliteMap);
        RadioButton rbTerrainMap = dialoglayout.findViewById(R.id.rbTerrainMap);
        RadioButton rbHybridMap = dialoglayout.findViewById(R.id.rbHybridMap);

        // The stored value is read again for each test. Any value other than satellite, terrain or
        // hybrid, including a missing key (which reads as "default"), checks the default button.
        // For example, "terrain" fails the first test and checks only rbTerrainMap.
        if (LocationPrefs.fromContext(context).prefs.getString("MAP_TYPE", "default").equals("satellite")) {
            rbDefaultMap.setChecked(false);
            rbSatelliteMap.setChecked(true);
            rbTerrainMap.setChecked(false);
            rbHybridMap.setChecked(false);

        } else if (LocationPrefs.fromContext(context).prefs.getString("MAP_TYPE", "default").equals("terrain")) {
            rbDefaultMap.setChecked(false);
            rbSatelliteMap.setChecked(false);
            rbTerrainMap.setChecked(true);
            rbHybridMap.setChecked(false);
        } else if (LocationPrefs.fromContext(context).prefs.getString("MAP_TYPE", "default").equals("hybrid")) {
            rbDefaultMap.setChecked(false);
            rbSatelliteMap.setChecked(false);
            rbTerrainMap.setChecked(false);
            rbHybridMap.setChecked(true);
        } else {
            rbDefaultMap.setChecked(true);
            rbSatelliteMap.setChecked(false);
            rbTerrainMap.setChecked(false);
            rbHybridMap.setChecked(false);
        }

        // Closing leaves both the stored type and the live maps unchanged.
        ivClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        llDefaultMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Forwarding the click runs rbDefaultMap's listener, so tapping the row and
                // tapping the button share one code path.
                rbDefaultMap.performClick();

            }
        });
        llSatelliteMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The type is saved before the live map is changed, so it is stored even when
                // neither map gets updated.
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "satellite");
                dialog.dismiss();

                // A missing context value reads as "IS_HOME_MAP_FRAGMENT", so by default the home
                // fragment's map is the one changed. The two tests are exclusive, and any other
                // context value updates no map.
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_HOME_MAP_FRAGMENT")) {
                    if (RealTimeTrackingFragment.map != null) {
                        RealTimeTrackingFragment.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                }
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_CIRCLE_ACTIVITY")) {
                    // A null map skips the change, but the saved type is still checked when the
                    // dialog next opens.
                    if (MyApplication.groupActivity.map != null) {
                        MyApplication.groupActivity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                }
            }
        });
        // Same save, dismiss and apply order as the satellite row, using MAP_TYPE_TERRAIN.
        llTerrainMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "terrain");
                dialog.dismiss();
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_HOME_MAP_FRAGMENT")) {
                    if (RealTimeTrackingFragment.map != null) {
                        RealTimeTrackingFragment.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }
                }
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_CIRCLE_ACTIVITY")) {
                    if (MyApplication.groupActivity.map != null) {
                        MyApplication.groupActivity.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }
                }
            }
        });
        // Same pattern again, using MAP_TYPE_HYBRID.
        llHybridMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "hybrid");
                dialog.dismiss();
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_HOME_MAP_FRAGMENT")) {
                    if (RealTimeTrackingFragment.map != null) {
                        RealTimeTrackingFragment.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                }
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_CIRCLE_ACTIVITY")) {
                    if (MyApplication.groupActivity.map != null) {
                        MyApplication.groupActivity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                }
            }
        });

        // The stored string "default" maps to MAP_TYPE_NORMAL, and it is also the value that
        // preselection falls back to.
        rbDefaultMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "default");
                dialog.dismiss();

                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_HOME_MAP_FRAGMENT")) {
                    if (RealTimeTrackingFragment.map != null) {
                        RealTimeTrackingFragment.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_CIRCLE_ACTIVITY")) {
                    if (MyApplication.groupActivity.map != null) {
                        MyApplication.groupActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }

            }
        });
        // This handler mirrors the satellite row's listener, so a change to either one has to be
        // made in both.
        rbSatelliteMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "satellite");
                dialog.dismiss();
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_HOME_MAP_FRAGMENT")) {
                    if (RealTimeTrackingFragment.map != null) {
                        RealTimeTrackingFragment.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                }
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_CIRCLE_ACTIVITY")) {
                    if (MyApplication.groupActivity.map != null) {
                        MyApplication.groupActivity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                }
            }
        });
        // This handler mirrors the terrain row's listener.
        rbTerrainMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "terrain");
                dialog.dismiss();
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_HOME_MAP_FRAGMENT")) {
                    if (RealTimeTrackingFragment.map != null) {
                        RealTimeTrackingFragment.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }
                }
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_CIRCLE_ACTIVITY")) {
                    if (MyApplication.groupActivity.map != null) {
                        MyApplication.groupActivity.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }
                }
            }
        });
        // This handler mirrors the hybrid row's listener.
        rbHybridMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "hybrid");
                dialog.dismiss();
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_HOME_MAP_FRAGMENT")) {
                    if (RealTimeTrackingFragment.map != null) {
                        RealTimeTrackingFragment.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                }
                if (LocationPrefs.fromContext(context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT").equals("IS_CIRCLE_ACTIVITY")) {
                    if (MyApplication.groupActivity.map != null) {
                        MyApplication.groupActivity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                }

            }
        });

        // The view must be set on the builder before create(), or the dialog would not include it.
        builder.setView(dialoglayout);
        dialog = builder.create();
        // getWindow() can return null. When it does not, the window's default background is
        // replaced with a transparent one, so only the inflated layout is drawn.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
}
