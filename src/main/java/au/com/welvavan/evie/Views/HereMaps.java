/*
 * Shows a map screen configured entirely from intent extras. onCreate locks the orientation,
 * copies the extras into fields and calls startMap. startMap builds a fresh MapSupport and, when
 * maps are supported and every listed permission is held, initialises the map and then applies the
 * camera position, destination, start point and marker in that order. If any permission is
 * missing, startMap stops after requesting it, and onRequestPermissionsResult calls startMap again
 * once all are granted. Pause and resume are forwarded to the controller only when maps are
 * supported.
 */
package au.com.welvavan.evie.Views;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.MapSupport;

import java.util.ArrayList;
import java.util.List;

public class HereMaps extends FragmentActivity {

    /**
     * A coordinate of 0 means "not supplied": each pair is used only when at least one of its two
     * values is non-zero, so a point at exactly 0,0 is treated as absent.
     */
    private double latitude = 0;
    private double longitude = 0;
    private double destLatitude = 0;
    private double destLongitude = 0;
    private double startLatitude = 0;
    private double startLongitude = 0;
    /**
     * This pair replaces latitude and longitude as the camera target when startAtUserPosition is
     * set.
     */
    private double backupLatitude = 0;
    private double backupLongitude = 0;
    private boolean startAtUserPosition = false;
    private boolean addMarkerAtFocusPoint = false;
    private boolean routeFromUserPosition = false;
    private String venueId = "";
    private String spaceId = "";
    private MapSupport mapController;

    /**
     * Every entry must be granted before startMap initialises the map; checkPermissions asks only
     * for those still missing.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE};

    public void startMap() {
        // A new controller is made on each call, including the retry after the permission
        // callback. The unsupported branch needs it too, to show the unavailable message.
        mapController = new MapSupport();
        if(MapSupport.isSupported()) {
            // A false result means a permission request is in flight, so nothing else happens
            // until the result callback re-enters this method.
            if(checkPermissions()) {
                mapController.initMap(this);
                // The flag alone is enough to move the camera, even when latitude and longitude
                // are both 0.
                if(latitude != 0 || longitude != 0 || startAtUserPosition) {
                    if(startAtUserPosition) {
                        // The fields are overwritten with the backup pair, so a retry of startMap
                        // after the permission callback moves to the same place again.
                        latitude = backupLatitude;
                        longitude = backupLongitude;
                    }
                    mapController.moveCamera(latitude, longitude, startAtUserPosition, addMarkerAtFocusPoint);
                }
                if(destLatitude != 0 || destLongitude != 0) {
                    mapController.setLocation(destLatitude, destLongitude);
                }
                if(startLatitude != 0 || startLongitude != 0) {
                    mapController.setLocationAnimated(startLatitude, startLongitude, routeFromUserPosition);
                }
                // Both ids must be non-empty; the "" default read in onCreate counts as absent.
                if(!TextUtils.isEmpty(venueId) && !TextUtils.isEmpty(spaceId)) {
                        mapController.addMarker(venueId, spaceId);
                }
            }
        } else {
            mapController.showUnavailable(this);
        }
    }

    public boolean checkPermissions() {
        List<String> permissionsPending = new ArrayList<>();
        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsPending.add(permission);
            }
        }
        // Only the missing permissions go into the dialog; for example, if only location is
        // ungranted, the request holds that one entry. Returning false stops startMap before the
        // map is initialised.
        if(permissionsPending.size() > 0) {
            String[] pendingPermissions = new String[permissionsPending.size()];
            permissionsPending.toArray(pendingPermissions);
            ActivityCompat.requestPermissions(this, pendingPermissions, 130);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back reaches the default handling only when maps are unsupported or the controller
        // reports not ready; otherwise the press is consumed here and nothing happens.
        if(!MapSupport.isSupported() || !mapController.isReady()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.here_maps_interface);
        // The is_tablet resource picks landscape on tablets and portrait otherwise.
        setRequestedOrientation(getResources().getBoolean(R.bool.is_tablet) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Missing extras fall back to 0, false or "", which the checks in startMap treat as unset.
        latitude = getIntent().getExtras().getDouble("lat", 0);
        longitude = getIntent().getExtras().getDouble("long", 0);
        startLatitude = getIntent().getExtras().getDouble("startLat", 0);
        startLongitude = getIntent().getExtras().getDouble("startLong", 0);
        destLatitude = getIntent().getExtras().getDouble("destLat", 0);
        destLongitude = getIntent().getExtras().getDouble("destLong", 0);
        backupLatitude = getIntent().getExtras().getDouble("backupLat", 0);
        backupLongitude = getIntent().getExtras().getDouble("backupLong", 0);
        startAtUserPosition = getIntent().getExtras().getBoolean("startAtUserPos", false);
        addMarkerAtFocusPoint = getIntent().getExtras().getBoolean("addMarkerAtFocusPoint", false);
        routeFromUserPosition = getIntent().getExtras().getBoolean("routeFromUserPosition", false);
        venueId = getIntent().getExtras().getString("venueId", "");
        spaceId = getIntent().getExtras().getString("spaceId", "");
        startMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(MapSupport.isSupported()) {
            mapController.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission must be granted. The first denial shows a toast and closes the
        // activity; otherwise setup is retried. A dismissed dialog gives no results, a denial too.
        if(grantResults.length == 0) {
            grantResults = new int[]{PackageManager.PERMISSION_DENIED};
        }
        for(int i=0; i<grantResults.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Sorry, but all of the permissions are required to use this functionality.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        startMap();
    }

    @Override
    protected void onResume() {
        // The controller is resumed before super.onResume, while onPause forwards only after
        // super.onPause.
        if(MapSupport.isSupported()) {
            mapController.onResume();
        }
        super.onResume();
    }
}
