/*
 * Backs a RecyclerView row of up to three image URLs, plus a trailing add cell shown while the
 * list is below that limit. The adapter owns the URL list. addItem and the holder's delete click
 * both change that list and send matching change notifications. bind decides for each position
 * whether a cell shows an image or the add button. Taps on add or delete are passed to an
 * ActionListener set through setListener; while none is set, taps do nothing.
 */
package app.ui.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenCaptureAdapter extends RecyclerView.Adapter {
    public static final int MAX_ITEMS = 3;
    private Context context;
    private List<String> items;
    private ActionListener listener;


    public ScreenCaptureAdapter(Context context, List<String> items) {
        this.context = context;
        // A null list is replaced by an empty one, so every later size check can use items
        // directly.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getItemCount() {
        // One extra "add" cell while below the limit
        return items.size() < MAX_ITEMS ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenCaptureViewHolder viewHolder = (ScreenCaptureViewHolder) holder;
        // Only the first cell sits flush left and the rest get a 4dp gap, so a cell that changes
        // position must be rebound to get the right margin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        lp.leftMargin = position == 0 ? 0 : ScreenUtils.dpToPx(4.0F);
        viewHolder.itemView.setLayoutParams(lp);
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.to_recycler_item_screen_capture,
                                                                        parent, false);
        return new ScreenCaptureViewHolder(itemView);
    }

    /**
     * Counts images only, unlike getItemCount, which also counts the add cell.
     */
    public int getImageCount() {
        return items.size();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void addItem(String item) {
        items.add(item);
        // The last image takes the add cell's place, so that cell changes and nothing is inserted.
        if (items.size() == MAX_ITEMS) {
            notifyItemChanged(items.size() - 1);
            return;
        }
        notifyItemInserted(items.size() - 1);
        // With the first image now at position 0, the add cell moves from 0 to 1 but keeps its
        // zero margin, so it is rebound there.
        if (items.size() == 1) {
            notifyItemChanged(items.size());
        }
    }

    public interface ActionListener {
        void onDeleteClick(String url);
        void onAddClick();
    }

    class ScreenCaptureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView screenView;
        ImageView addButton;
        ImageView deleteButton;


        public ScreenCaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            screenView = itemView.findViewById(R.id.iv_screen_capture);
            addButton = itemView.findViewById(R.id.iv_add);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // A click that DeviceInfoUtils.isRapidCall flags is dropped; each exit path still
            // reports the click to the Sensors tracker.
            if (DeviceInfoUtils.isRapidCall()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int id = v.getId();
            if (R.id.iv_add == id) {
                listener.onAddClick();
            } else if (R.id.iv_delete == id) {
                int pos = this.getAdapterPosition();
                // A position at or past the image count is the add cell, and a negative one is a
                // cell already removed. Neither has anything to delete.
                if (pos < 0 || pos >= items.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Example: with three images, a delete at 1 drops the list to two, removes
                // position 1 and inserts the add cell at position 2.
                String removed = items.remove(pos);
                notifyItemRemoved(pos);
                // Below the limit the add cell comes back at the end.
                if (items.size() == MAX_ITEMS - 1) {
                    notifyItemInserted(items.size());
                }
                // When the last image goes, the add cell slides to position 0 and is rebound so
                // its left margin becomes zero.
                if (items.isEmpty()) {
                    notifyItemChanged(0);
                }
                // The listener hears of the removal only after the list and the notifications are
                // updated.
                listener.onDeleteClick(removed);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void bind(int position) {
            // The position just past the last image is the add cell; an empty URL string is also
            // drawn as one.
            String imgUrl = position ==  items.size() ? null : items.get(position);
            addButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            if (TextUtils.isEmpty(imgUrl)) {
                screenView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                new ImageLoader().display(screenView, imgUrl);
                screenView.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
