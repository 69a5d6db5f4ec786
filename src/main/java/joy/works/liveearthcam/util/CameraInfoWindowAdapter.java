/*
 * Builds the custom info window for a Google Map marker. getInfoWindow inflates item_info_window,
 * scales its parts to the screen, and fills the area text from the CameraInfo stored as the
 * marker's tag. The map only asks getInfoContents when getInfoWindow returns null, and its own
 * null then leaves the default window.
 */
package joy.works.liveearthcam.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import joy.works.liveearthcam.R;

public class CameraInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;

    public CameraInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.item_info_window, null, false);

            LinearLayout infoWindow = view.findViewById(R.id.lineariwmain);
            TextView infoTitle = view.findViewById(R.id.tviwtitle);
            TextView tvArea = view.findViewById(R.id.tvarea);
            ImageView ivWatch = view.findViewById(R.id.ivwatch);

            // The window is sized from screen height alone. A 1920-high screen gives 754x618 px,
            // and a 1280-high screen gives 502x412 px.
            ScaleUtils.setScaledSizeByHeight(context, infoWindow, 754, 618);
            ScaleUtils.setScaledPadding(context, infoWindow, 0, 220, 0, 54);
            // setScaledPaddingBottom also sets the title's left, top and right padding to 0.
            ScaleUtils.setScaledPaddingBottom(context, infoTitle, 50);
            ScaleUtils.setScaledSize(context, ivWatch, 386, 100);
            // A marker without a CameraInfo tag gets the scaled layout with its area text left
            // unset.
            CameraInfo camera = (CameraInfo) marker.getTag();
            if (camera == null) {
                return view;
            }

            // The typeface is created from assets on every call, which happens each time the
            // window is shown.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf");
            tvArea.setText(camera.getAreaName());
            infoTitle.setTypeface(typeface);

            return view;

        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

}
