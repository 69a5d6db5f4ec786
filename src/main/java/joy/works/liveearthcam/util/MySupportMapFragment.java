/*
 * Wraps the map view in a TouchInterceptLayout so a listener sees each touch before the map
 * handles it. getView returns the inner map view, not the wrapper. mapContainer is null until
 * onCreateView runs, so setTouchListener needs it first.
 */
package joy.works.liveearthcam.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {

    public TouchInterceptLayout mapContainer;
    public View mapView;

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        mapContainer = new TouchInterceptLayout(getActivity());
        mapContainer.addView(mapView);
        return mapContainer;
    }

    public void setTouchListener(TouchInterceptLayout.TouchListener listener) {
        mapContainer.setTouchListener(listener);
    }
}
