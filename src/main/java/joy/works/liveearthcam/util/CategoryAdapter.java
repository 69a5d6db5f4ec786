/*
 * Shows category names in a RecyclerView. Each row binds the string at its position in the list
 * given to the constructor, and a tap reports that position to OnCategoryClickListener, which the
 * caller maps back into its own list. Rows come from item_category and are scaled with the same
 * design values as camera rows when each holder is created. The list is kept by reference, so
 * changes to it show only after the adapter is notified.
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

/*Adapter for list of categories*/
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Index space for both binding and click callbacks; its size is the item count.
     */
    private ArrayList<String> categories;
    private Context context;
    /**
     * If null, taps have no effect.
     */
    private OnCategoryClickListener listener;

    /*Listener to get click event*/
    public interface OnCategoryClickListener {
        void onCategoryClick(int index);
    }

    public CategoryAdapter(Context context, ArrayList<String> categories, OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        CameraUtils.getScreenWidth(context);
        CameraUtils.getScreenHeight(context);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // Strings are shown as they are; a null category, which loadCategories returns for a null
        // column value, shows as empty text.
        String category = categories.get(position);
        holder.categoryName.setText(category);
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(position);
                }
            }
        });

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // With attachToRoot false the RecyclerView adds the row itself later, and the row
            // still gets layout params from parent for ScaleUtils to resize.
            View view = inflater.inflate(R.layout.item_category, parent, false);
            return new CategoryViewHolder(view);
        } else {
            return new CategoryViewHolder(parent);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Non-static so that applyLayout can reach the adapter's context.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout categoryLayout;
        ImageView categoryImage;
        TextView categoryName;

        CategoryViewHolder(View itemView) {
            super(itemView);
            categoryLayout = itemView.findViewById(R.id.linearcmain);
            categoryImage = itemView.findViewById(R.id.ivcitem);
            categoryName = itemView.findViewById(R.id.tvcname);
            applyLayout();
        }

        private void applyLayout() {
            // On a 1080x1920 screen the design values map one to one, giving a 1020x160 px row; on
            // 1440x2560 the row becomes 1360x213.
            ScaleUtils.setScaledSize(context, categoryLayout, 1020, 160);
            ScaleUtils.setScaledSizeByHeight(context, categoryImage, 140, 143);
            ScaleUtils.setScaledMarginStart(context, categoryImage, 22);
            // Only horizontal padding is set; top and bottom become 0 whatever the layout had.
            ScaleUtils.setScaledPadding(context, categoryName, 32, 0, 32, 0);

        }
    }
}
