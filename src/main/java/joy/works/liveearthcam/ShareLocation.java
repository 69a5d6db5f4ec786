/*
 * A map screen that turns the point under the map's center into a street address, and turns typed
 * text back into a map point. The map loads asynchronously. onMapReady stores googleMap, sets a
 * hybrid map, starts network location updates and hooks touches, so each lifted finger geocodes
 * the center into the address box. Search geocodes the box text on a background thread, drops a
 * marker and moves the camera there. Copy, share, map type, traffic and my-location buttons act on
 * the shared fields googleMap, centerPoint, centerLatLng and myLatLng.
 */
package joy.works.liveearthcam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import joy.works.liveearthcam.util.CameraUtils;
import joy.works.liveearthcam.util.MySupportMapFragment;
import joy.works.liveearthcam.util.TouchInterceptLayout;
import joy.works.liveearthcam.util.ScaleUtils;

public class ShareLocation extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set to this activity in onCreate and passed to the helpers.
     */
    Context activityContext;
    MySupportMapFragment mapFragment;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Null until onMapReady. updateAddressFromCenter and requestLocation use it unchecked because
     * they are only reached after it is set. The other users check it for null.
     */
    GoogleMap googleMap;
    /**
     * The latest fix from the network provider, or null before the first one arrives.
     */
    LatLng myLatLng;
    /**
     * The last map center that was looked up. option shares it, so it stays null until the first
     * touch ends.
     */
    LatLng centerLatLng;
    /**
     * Starts false and is set false by moveToLatLng. While it is true, each new fix moves the
     * camera.
     */
    boolean followLocation;
    /**
     * The first address line of the last center lookup.
     */
    String currentAddress;
    Geocoder geocoder;
    TextView headerText;
    ImageView trafficButton, centerButton;
    LinearLayout upLayout, topLayout, headerLayout, buttonLayout;
    EditText addressInput;
    RelativeLayout progressLayout;
    View horizontalLine, verticalLine;
    ImageView copyButton, mapTypeButton, myLocationButton, searchButton;
    /**
     * Width and height in pixels of the search marker bitmap.
     */
    int markerSize = 60;
    /**
     * The marker placed by a search. It is removed on the next map touch or the next search.
     */
    Marker centerMarker;
    /**
     * The pixel center of the map view. For example, a 1080 by 1500 view gives (540, 750). It
     * stays null until the posted runnable in setupMap runs, and updateAddressFromCenter then
     * reports that no center was found.
     */
    Point centerPoint;


    /**
     * Every view it scales must already have been found in onCreate, so it runs after those
     * lookups.
     */
    private void setupLayout() {


        ScaleUtils.setScaledHeight(activityContext, topLayout, 409);
        ScaleUtils.setScaledHeight(activityContext, headerLayout, 136);

        ScaleUtils.setScaledPadding(activityContext, addressInput, 20, 10, 20, 10);

        ScaleUtils.setScaledSize(activityContext, horizontalLine, 1077, 4);
        ScaleUtils.setScaledSize(activityContext, verticalLine, 6, 57);


        ScaleUtils.setScaledHeight(activityContext, buttonLayout, 109);
        ScaleUtils.setScaledPaddingBottom(activityContext, buttonLayout, 8);

        ScaleUtils.setScaledSize(activityContext, copyButton, 242, 59);
        ScaleUtils.setScaledSize(activityContext, searchButton, 242, 59);

        ScaleUtils.setScaledMarginEnd(activityContext, upLayout, 32);

        ScaleUtils.setScaledSquare(activityContext, myLocationButton, 184);
        ScaleUtils.setScaledSquare(activityContext, mapTypeButton, 184);
        ScaleUtils.setScaledSquare(activityContext, trafficButton, 184);

        ScaleUtils.setScaledMargins(activityContext, mapTypeButton, 32, 0, 0, 48);
        ScaleUtils.setScaledMarginBottom(activityContext, myLocationButton, 48);
        ScaleUtils.setScaledMarginBottom(activityContext, trafficButton, 43);
        ScaleUtils.setScaledSquare(activityContext, centerButton, 80);
    }

    private void setupMap() {

        headerText.setText(R.string.share_location);
        Typeface fontName = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        headerText.setTypeface(fontName);

        // The keyboard stays down and the cursor hidden until a lookup fills the box.
        hideKeyboard(activityContext, addressInput);
        addressInput.setCursorVisible(false);
        // Multi-line text with no enter action, so a long address wraps instead of being
        // submitted.
        addressInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        addressInput.setSingleLine(false);
        addressInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        if (mapFragment != null) {
            // onMapReady runs later, after the map has loaded.
            mapFragment.getMapAsync(this);

            final View mapView = mapFragment.getView();

            if (mapView != null) {
                // Posting delays the size read until after layout. Read any earlier, the width and
                // height would both be 0.
                mapView.post(new Runnable() {

                    @Override
                    public void run() {
                        int width = mapView.getWidth();
                        int height = mapView.getHeight();
                        // Integer division rounds down, so a width of 1081 gives 540.
                        int pinX = width / 2;
                        int pinY = height / 2;
                        centerPoint = new Point(pinX, pinY);
                    }
                });
            }
        }
        // Uses the device locale, so address lines come back in that language.
        geocoder = new Geocoder(activityContext, Locale.getDefault());
    }

    /**
     * Has three outcomes: a background lookup, a message that no center was found, or a message
     * that no geocoder is available. The two message cases also hide the cursor.
     */
    private void updateAddressFromCenter() {

        if (Geocoder.isPresent()) {

            if (centerPoint != null) {
                // The projection turns the center pixel into the coordinates under it, and that
                // value is what option later shares.
                centerLatLng = googleMap.getProjection().fromScreenLocation(centerPoint);
                // The lookup may block on the network, so it runs off the main thread and the box
                // is filled back on it.
                new AsyncTask<LatLng, Void, List<Address>>() {
                    @Override
                    protected List<Address> doInBackground(LatLng... center) {
                        try {
                            // Asks for at most one result. Any exception makes the method return
                            // null, and the box then keeps its old text.
                            return new ArrayList<>(geocoder.getFromLocation(center[0].latitude, center[0].longitude, 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                            CameraUtils.logWithTag("EEE", "Geocode : " + e.toString());
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(List<Address> addressList) {
                        Address address = null;

                        // A null or empty result leaves the box as it was.
                        if (addressList != null && addressList.size() > 0) {
                            address = addressList.get(0);
                            // getMaxAddressLineIndex is -1 when an address has no lines, so such
                            // an address is skipped.
                            if (address.getMaxAddressLineIndex() >= 0) {
                                currentAddress = address.getAddressLine(0);

                                addressInput.setText(currentAddress);
                                addressInput.setCursorVisible(true);
                            }
                        }
                    }
                }.execute(centerLatLng);
            } else {
                addressInput.setText(R.string.center_point_not_found);
                addressInput.setCursorVisible(false);
            }

        } else {
            addressInput.setText(R.string.geocoder_not_available);
            addressInput.setCursorVisible(false);
        }
    }

    /**
     * Hides the map toolbar and the built-in my-location button. This screen has its own button
     * for that, handled by mylocation.
     */
    private void disableMapOverlays() {
        if (googleMap != null) {
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void back(View view) {
        onBackPressed();
    }


    /**
     * Copies whatever the box holds, status messages included.
     */
    public void copy(View view) {
        hideKeyboard(activityContext, addressInput);
        String text = addressInput.getText().toString();
        CameraUtils.copyToClipboard(activityContext, text);
    }

    /**
     * iType goes straight to googleMap.setMapType, and the dialog passes one of its MAP_TYPE
     * values. The call is ignored until the map is ready.
     */
    public void setMapType(int iType) {
        if (googleMap != null) {
            googleMap.setMapType(iType);
        }
    }

    /**
     * Builds a new dialog on each tap. Each option closes the dialog before changing the map type.
     */
    public void maptype(View view) {

        hideKeyboard(activityContext, addressInput);

        final Dialog mTypeDialog = new Dialog(activityContext, R.style.Theme_Transparent_Dialog);
        mTypeDialog.setContentView(R.layout.dialog_map_type);

        LinearLayout lMapType = mTypeDialog.findViewById(R.id.linearmtmain);
        TextView tvHeader = mTypeDialog.findViewById(R.id.tvmtitle);
        TextView tvMapType1 = mTypeDialog.findViewById(R.id.tvmtnormal);
        TextView tvMapType2 = mTypeDialog.findViewById(R.id.tvmtsatellite);
        TextView tvMapType3 = mTypeDialog.findViewById(R.id.tvmtterrain);
        TextView tvMapType4 = mTypeDialog.findViewById(R.id.tvmthybrid);
        View hLine1 = mTypeDialog.findViewById(R.id.vl1);
        View hLine2 = mTypeDialog.findViewById(R.id.vl2);
        View hLine3 = mTypeDialog.findViewById(R.id.vl3);

        ScaleUtils.setScaledSizeByWidth(activityContext, lMapType, 850, 822);
        ScaleUtils.setScaledSize(activityContext, hLine1, 451, 3);
        ScaleUtils.setScaledSize(activityContext, hLine2, 451, 3);
        ScaleUtils.setScaledSize(activityContext, hLine3, 451, 3);
        ScaleUtils.setScaledHeight(activityContext, tvMapType1, 120);
        ScaleUtils.setScaledHeight(activityContext, tvMapType3, 120);
        ScaleUtils.setScaledHeight(activityContext, tvMapType2, 120);
        ScaleUtils.setScaledHeight(activityContext, tvMapType4, 120);

        Typeface fontName = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        tvHeader.setTypeface(fontName);
        tvMapType1.setTypeface(fontName);
        tvMapType4.setTypeface(fontName);
        tvMapType2.setTypeface(fontName);
        tvMapType3.setTypeface(fontName);

        tvMapType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeDialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        });

        tvMapType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeDialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });

        tvMapType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeDialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            }
        });

        tvMapType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeDialog.dismiss();
                setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });

        mTypeDialog.show();
    }


    /**
     * Does nothing until the first fix has arrived.
     */
    public void mylocation(View view) {
        hideKeyboard(activityContext, addressInput);
        if (myLatLng != null) {
            moveToLatLng(myLatLng);
        }

    }

    /**
     * With no network it only shows a toast and goes on. Without either location permission it
     * returns before registering, so myLatLng stays null and no updates arrive.
     */
    public void requestLocation() {

        if (!CameraUtils.isNetworkConnected(activityContext)) {
            CameraUtils.showToast(activityContext, "No Internet Connection Found");
        }


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // Updates come at least 10 ms and 10 m apart. The listener is kept so onDestroy can
        // unregister it.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 10,
                locationListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        // Each fix replaces the previous one, so mylocation always jumps to the
                        // newest.
                        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        if (followLocation) {
                            moveToLatLng(myLatLng);
                        }
                    }

                    public void onStatusChanged(String str, int i, Bundle bundle) {
                    }

                    public void onProviderEnabled(String str) {
                    }

                    public void onProviderDisabled(String str) {
                    }
                });

        // This runs right after registering, so it moves the camera only if a fix arrived earlier.
        // It uses the largest zoom less 4, while moveToLatLng uses less 6.
        if (myLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, googleMap.getMaxZoomLevel() - 4.0f));
        }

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
        if (locationListener != null) {
            // Checked because requestLocation can return before registering a listener.
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_location);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activityContext = this;

        headerText = findViewById(R.id.my_header_text);
        ImageView optionButton = findViewById(R.id.ivoption);
        trafficButton = findViewById(R.id.ivtraffic);
        centerButton = findViewById(R.id.ivcenter);
        upLayout = findViewById(R.id.linearup);
        topLayout = findViewById(R.id.lineartopadd);
        addressInput = findViewById(R.id.etaddress);
        progressLayout = findViewById(R.id.relpbar);
        copyButton = findViewById(R.id.ivcopy);
        searchButton = findViewById(R.id.ivsearch);
        myLocationButton = findViewById(R.id.ivmyloc);
        mapTypeButton = findViewById(R.id.ivsmaptype);
        headerLayout = findViewById(R.id.lheader);
        buttonLayout = findViewById(R.id.linearsbtn);
        horizontalLine = findViewById(R.id.vhline);
        verticalLine = findViewById(R.id.vvline);

        // The fragment with this id must be a MySupportMapFragment, or this cast throws.
        mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.sharemap);

        CameraUtils.getScreenWidth(activityContext);
        CameraUtils.getScreenHeight(activityContext);

        // Layout runs first, then setupMap, which needs the fragment found just above.
        setupLayout();
        setupMap();

    }

    // called once the map is ready
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Assigned before the calls below, which read this field.
        this.googleMap = googleMap;
        this.googleMap.setMyLocationEnabled(true);
        disableMapOverlays();
        setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // Obtained here because requestLocation, called next, needs it.
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        requestLocation();

        // centerMarker.remove() runs on every touch event, but the address lookup runs only on
        // ACTION_UP. That gives one geocoder call per lifted finger.
        mapFragment.setTouchListener(new TouchInterceptLayout.TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Clears any search marker as soon as the user starts touching the map.
                if (centerMarker != null) {
                    centerMarker.remove();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateAddressFromCenter();
                }
            }
        });

    }

    /**
     * Moving the camera stops following the live location. The zoom is the largest zoom level minus
     * 6, so a value of 16 becomes 10.
     */
    public void moveToLatLng(LatLng position) {
        if (googleMap != null) {
            this.followLocation = false;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, this.googleMap.getMaxZoomLevel() - 6.0f));
        }
    }

    /**
     * Uses the given view's window token, so that view must be attached to a window.
     */
    public void hideKeyboard(Context mContext, View rootView) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * An inner class, so it reads and writes the activity's geocoder, markerSize, googleMap,
     * centerMarker and progressLayout. onPreExecute shows progress and clears the old marker on
     * the main thread. doInBackground geocodes the query and builds the icon. onPostExecute places
     * the marker and moves there, or shows a toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class GeocodeTask extends AsyncTask<Void, Void, Void> {

        Context context;
        String query;
        LatLng location;
        BitmapDescriptor markerIcon;

        GeocodeTask(Context ctx, String query) {
            context = ctx;
            this.query = query;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Null when the lookup fails or finds nothing.
            location = geocodeAddress(geocoder, query);

            Drawable drawable = getResources().getDrawable(R.drawable.marker);
            Bitmap iconBitmap = CameraUtils.drawableToBitmap(drawable, markerSize, markerSize);

            // Produces a markerSize by markerSize bitmap, 60 by 60 with the field's starting
            // value.
            Bitmap smallMarker = Bitmap.createScaledBitmap(iconBitmap, markerSize, markerSize, false);

            markerIcon = BitmapDescriptorFactory.fromBitmap(smallMarker);


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);

            if (centerMarker != null) {
                centerMarker.remove();
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null location shows a toast instead of placing a marker.
            if (location != null) {

                MarkerOptions markerOptions
                        = new MarkerOptions();

                markerOptions.position(location);
                markerOptions.icon(markerIcon);

                // The marker is added, and the camera moved, only when the map is ready.
                if (googleMap != null) {
                    centerMarker = googleMap.addMarker(markerOptions);
                    moveToLatLng(location);
                }

            } else {
                CameraUtils.showToast(context, "Location not found");
            }

            // Hidden in both branches, so the spinner does not stay on after a failed search.
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for up to five matches and uses the first. A null list gives null. An empty list makes
     * get(0) throw, and the catch turns that into a null result, as with any lookup error.
     */
    public LatLng geocodeAddress(Geocoder geocoder, String addressString) {

        if (Geocoder.isPresent() && geocoder != null) {

            LatLng latLng = null;

            try {

                List<Address> addressList = geocoder.getFromLocationName(addressString, 5);
                if (addressList == null) {
                    return null;
                }

                Address currentAddress = addressList.get(0);
                latLng = new LatLng(currentAddress.getLatitude(), currentAddress.getLongitude());

            } catch (Exception e) {
                e.printStackTrace();
                CameraUtils.logWithTag("EEE", "Geocode : " + e.toString());
            }

            return latLng;
        } else {
            // Without a geocoder it only logs and returns null.
            CameraUtils.logWithTag("EEE",
                    activityContext.getResources().getString(R.string.geocoder_not_available));
            return null;

        }
    }

    public void option(View view) {

        hideKeyboard(activityContext, addressInput);

        // Nothing is shared until a touch has set centerLatLng.
        if (centerLatLng != null) {
            // Example: at 48.85, 2.35 the link ends in q=48.85,2.35.
            String geoUri = "http://maps.google.com/maps?q=" + centerLatLng.latitude + ","
                    + centerLatLng.longitude;

            CameraUtils.shareText(activityContext, geoUri);
        }
    }

    public void search(View view) {
        hideKeyboard(activityContext, addressInput);

        String query = addressInput.getText().toString();
        // An empty box starts no search. Each search starts a new task.
        if (!TextUtils.isEmpty(query)) {
            new GeocodeTask(activityContext, query).execute();

        }
    }

    public void trafficlight(View view) {

        hideKeyboard(activityContext, addressInput);
        if (googleMap != null) {
            // Flips whatever the map reports and swaps the icon to match the new state.
            if (googleMap.isTrafficEnabled()) {
                googleMap.setTrafficEnabled(false);
                trafficButton.setImageResource(R.drawable.trafic_stop);
            } else {
                googleMap.setTrafficEnabled(true);
                trafficButton.setImageResource(R.drawable.trafic_start);
            }
        }
    }

    public void nothing(View v) {
    }

}
