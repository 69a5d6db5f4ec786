/*
 * Shows a list of cameras in a RecyclerView. Each row shows the area name of the CameraInfo at its
 * position, and a tap on the row reports that position to the OnCameraClickListener given to the
 * constructor. Rows are inflated from item_camera, and their size, margin and padding are scaled
 * to the screen through ScaleUtils when each holder is made, so scaling runs once per holder
 * rather than on every bind. The list is kept by reference, so the caller owns it and must notify
 * the adapter after changing it.
 */
package joy.works.liveearthcam.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import joy.works.liveearthcam.R;

/*Adapter for list of cams*/
public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.CameraViewHolder> {

    /**
     * Backing list, read on every bind and count; the indexes passed to the listener refer to it.
     */
    private ArrayList<CameraInfo> cameras;
    private Context context;
    /**
     * May be null; taps are then ignored.
     */
    private OnCameraClickListener listener;

    /*Listener to get click event*/
    public interface OnCameraClickListener {
        void onCameraClick(int index);
    }

    public CameraAdapter(Context context, ArrayList<CameraInfo> cameras, OnCameraClickListener listener) {
        this.context = context;
        this.cameras = cameras;
        this.listener = listener;
        CameraUtils.getScreenWidth(context);
        CameraUtils.getScreenHeight(context);
    }

    @Override
    public void onBindViewHolder(final CameraViewHolder holder, final int position) {
        // The position captured here at bind time is passed back unchanged when the row is tapped.
        final String placeName = cameras.get(position).getAreaName();
        holder.cameraName.setText(placeName);
        holder.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraClick(position);
                }
            }
        });
    }

    @Override
    public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, and ScaleUtils then edits those params.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.item_camera, parent, false);
            return new CameraViewHolder(view);
        } else {
            return new CameraViewHolder(parent);
        }
    }

    /*Number of items to load*/
    @Override
    public int getItemCount() {
        return cameras.size();
    }

    /**
     * Inner and non-static so that applyLayout can read the adapter's context.
     */
    class CameraViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cameraLayout;
        ImageView cameraImage;
        TextView cameraName;

        CameraViewHolder(View itemView) {
            super(itemView);
            cameraLayout = itemView.findViewById(R.id.linearcammain);
            cameraImage = itemView.findViewById(R.id.ivcamitem);
            cameraName = itemView.findViewById(R.id.tvcamname);
            applyLayout();
        }

        private void applyLayout() {
            // Design units are on a 1080x1920 grid, so on a 720x1280 screen the row becomes
            // 720*1020/1080 = 680 px wide and 1280*160/1920 = 106 px high.
            ScaleUtils.setScaledSize(context, cameraLayout, 1020, 160);
            // The image is sized from screen height alone, so it keeps its 140:143 shape on any
            // aspect ratio.
            ScaleUtils.setScaledSizeByHeight(context, cameraImage, 140, 143);
            // Sets the left margin and resets the other three margins to 0.
            ScaleUtils.setScaledMarginStart(context, cameraImage, 22);
            ScaleUtils.setScaledPadding(context, cameraName, 32, 0, 32, 0);
        }
    }
}
