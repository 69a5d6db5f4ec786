/*
 * Shows webcams as markers on a Google map and opens a player when a marker's info window is
 * tapped. onCreate sizes the two buttons and asks for the map asynchronously. onMapReady then sets
 * the listeners, starts network location updates and runs LoadMarkersTask, which loads the camera
 * list off the main thread and adds the markers on it. The loadAll and category extras choose
 * between all cameras and one category. Location updates refresh lastLatLng, and because
 * moveCameraTo clears followLocation, only the first update moves the camera.
 */
package joy.works.liveearthcam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import joy.works.liveearthcam.util.CameraInfo;
import joy.works.liveearthcam.util.CameraInfoWindowAdapter;
import joy.works.liveearthcam.util.CameraUtils;
import joy.works.liveearthcam.util.ScaleUtils;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    Context context;
    RelativeLayout progressBar;
    SupportMapFragment mapFragment;
    GoogleMap map;
    CameraInfoWindowAdapter infoWindowAdapter;
    /**
     * Replaced as a whole by LoadMarkersTask.doInBackground and read back in onPostExecute.
     */
    ArrayList<CameraInfo> markers = new ArrayList<>();
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * The latest position from the location listener. It is null until one arrives, and until then
     * mylocation does nothing.
     */
    LatLng lastLatLng;
    /**
     * followLocation is set true in initMapFragment and cleared by every moveCameraTo call.
     */
    boolean followLocation, loadAll;
    String category;
    ImageView myLocationButton, mapTypeButton;
    /**
     * Side length, in pixels, of the square marker bitmap: 49 by 49.
     */
    int markerSize = 49;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        progressBar = findViewById(R.id.relpbar);
        myLocationButton = findViewById(R.id.ivmyloc);
        mapTypeButton = findViewById(R.id.ivmaptype);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        CameraUtils.getScreenWidth(context);
        CameraUtils.getScreenHeight(context);
        setupIconSizes();
        initMapFragment();
    }

    private void setupIconSizes() {
        ScaleUtils.setScaledSquare(context, myLocationButton, 184);
        ScaleUtils.setScaledSquare(context, mapTypeButton, 184);
        ScaleUtils.setScaledMargins(context, myLocationButton, 0, 56, 12, 0);
        ScaleUtils.setScaledMargins(context, mapTypeButton, 32, 0, 0, 48);
    }

    private void initMapFragment() {
        followLocation = true;
        // A missing extra defaults to loading all cameras. category may then be null, and it is
        // used only when loadAll is false.
        loadAll = getIntent().getBooleanExtra("loadAll", true);
        category = getIntent().getStringExtra("category");
        // The map arrives later in onMapReady. If no fragment is found, onMapReady never runs and
        // no markers load.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;
        // Shows the device location layer. Its built-in button is turned off in
        // disableMapControls, and mylocation takes its place.
        this.map.setMyLocationEnabled(true);
        disableMapControls();
        setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // locationManager must be set before startLocationUpdates, which calls
        // requestLocationUpdates on it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        startLocationUpdates();
        // Returning true consumes the click, so only this listener reacts to it. The camera
        // recenters on the marker and passes the current zoom.
        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng latLng = marker.getPosition();
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getCameraPosition().zoom));
                marker.showInfoWindow();
                return true;
            }
        });
        this.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // This is the tag set in LoadMarkersTask; a marker without one is ignored below.
                CameraInfo info = (CameraInfo) marker.getTag();
                if (!CameraUtils.isNetworkConnected(context)) {
                    CameraUtils.showToast(context, "Please Check Internet Connection !");
                    return;
                }
                if (info != null) {
                    String urlid = info.getVideoUrl();
                    // Keeps the text after the last slash, so a URL ending in /live/abc123 gives
                    // abc123. With no slash, lastIndexOf returns -1 and the whole string is kept.
                    urlid = urlid.substring(urlid.lastIndexOf("/") + 1);
                    CameraUtils.logWithTag("LLL", urlid);
                    Intent intent = new Intent(context, Play.class);
                    intent.putExtra("urlid", urlid);
                    startActivity(intent);
                }
            }
        });
        infoWindowAdapter = new CameraInfoWindowAdapter(context);
        this.map.setInfoWindowAdapter(infoWindowAdapter);
        // Runs only after the map exists, since onPostExecute adds the markers to map.
        new LoadMarkersTask(context).execute();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * Before the map is ready this does nothing, so the type dialog can be used at any time.
     */
    public void setMapType(int type) {
        if (map != null) {
            map.setMapType(type);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadMarkersTask extends AsyncTask<Void, Void, Void> {
        Context context;
        BitmapDescriptor markerIcon;

        private LoadMarkersTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background load, so the list is empty and the
            // progress overlay visible while loading goes on.
            markers.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (loadAll) {
                markers = CameraUtils.loadCameras(context);
            } else {
                markers = CameraUtils.loadCamerasByCategory(context, category);
            }
            CameraUtils.logWithTag("MMM", "Category : " + category);
            CameraUtils.logWithTag("MMM", "Total Markers : " + markers.size());
            // The icon is made once here and shared by every marker added in onPostExecute.
            Drawable drawable = getResources().getDrawable(R.drawable.marker);
            Bitmap bitmap = CameraUtils.drawableToBitmap(drawable, markerSize, markerSize);
            // createScaledBitmap forces the result to markerSize by markerSize, 49 by 49, whatever
            // size drawableToBitmap returned. The false argument skips filtering.
            bitmap = Bitmap.createScaledBitmap(bitmap, markerSize, markerSize, false);
            markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread, where map.addMarker has to be called. Each camera becomes
            // one marker at its latitude and longitude.
            for (int i = 0; i < markers.size(); i++) {
                CameraInfo info = markers.get(i);
                LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.icon(markerIcon);
                Marker marker = map.addMarker(options);
                // The info window listener casts the tag to CameraInfo. Each marker here gets its
                // CameraInfo as its tag.
                marker.setTag(info);
            }
            // The overlay is hidden only after every marker has been added.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used as a layout click handler. Each option closes the dialog and then applies its map type
     * through setMapType.
     */
    public void maptype(View v) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent_Dialog);
        dialog.setContentView(R.layout.dialog_map_type);
        LinearLayout linearmain = dialog.findViewById(R.id.linearmtmain);
        TextView tvmtitle = dialog.findViewById(R.id.tvmtitle);
        TextView tvmtnormal = dialog.findViewById(R.id.tvmtnormal);
        TextView tvmtsatellite = dialog.findViewById(R.id.tvmtsatellite);
        TextView tvmtterrain = dialog.findViewById(R.id.tvmtterrain);
        TextView tvmthybrid = dialog.findViewById(R.id.tvmthybrid);
        View vl1 = dialog.findViewById(R.id.vl1);
        View vl2 = dialog.findViewById(R.id.vl2);
        View vl3 = dialog.findViewById(R.id.vl3);
        // The panel is sized through ScaleUtils as 850 by 822, with three 451 by 3 dividers and
        // rows 120 high.
        ScaleUtils.setScaledSizeByWidth(context, linearmain, 850, 822);
        ScaleUtils.setScaledSize(context, vl1, 451, 3);
        ScaleUtils.setScaledSize(context, vl2, 451, 3);
        ScaleUtils.setScaledSize(context, vl3, 451, 3);
        ScaleUtils.setScaledHeight(context, tvmtnormal, 120);
        ScaleUtils.setScaledHeight(context, tvmtterrain, 120);
        ScaleUtils.setScaledHeight(context, tvmtsatellite, 120);
        ScaleUtils.setScaledHeight(context, tvmthybrid, 120);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        tvmtitle.setTypeface(typeface);
        tvmtnormal.setTypeface(typeface);
        tvmthybrid.setTypeface(typeface);
        tvmtsatellite.setTypeface(typeface);
        tvmtterrain.setTypeface(typeface);
        // The dialog closes before the type changes.
        tvmtnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        });
        tvmtsatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });
        tvmtterrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            }
        });
        tvmthybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
        dialog.show();
    }

    public void mylocation(View v) {
        if (lastLatLng != null) {
            moveCameraTo(lastLatLng);
        }
    }

    public void startLocationUpdates() {
        // When offline, this only shows a toast and the method goes on.
        if (!CameraUtils.isNetworkConnected(context)) {
            CameraUtils.showToast(context, "No Internet Connection Found");
        }
        // Returns only when both fine and coarse location are denied; either one is enough to
        // continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Uses the network provider, with at least 10 ms and 10 m between updates. The listener is
        // kept in a field so onDestroy can remove it.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 10, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each update refreshes lastLatLng. The camera moves only while followLocation is
                // true, and moveCameraTo clears it, so the first update is the only automatic
                // move.
                lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (followLocation) {
                    moveCameraTo(lastLatLng);
                }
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
        });
        // Zooms to four levels below the largest. For example, if that is 20, the zoom is 16.
        if (lastLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, map.getMaxZoomLevel() - 4));
        }
    }

    /**
     * Any call, whether from a location update or from the button, turns following off. Without a
     * map it does nothing and following stays as it was.
     */
    public void moveCameraTo(LatLng latLng) {
        if (this.map != null) {
            followLocation = false;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getMaxZoomLevel() - 4));
        }
    }

    private void disableMapControls() {
        // Turns off the map toolbar and the built-in my-location button.
        if (this.map != null) {
            this.map.getUiSettings().setMapToolbarEnabled(false);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    public void nothing(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Location updates end with the screen, so a finished screen is not kept alive by them.
     */
    @Override
    protected void onDestroy() {
        // The listener stays null when neither location permission was granted or the map never
        // became ready, and removeUpdates is skipped in that case.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
}
