/*
 * Shows up to MAX_COUNT screenshot thumbnails from a list of file paths, followed by one add slot
 * while fewer than MAX_COUNT paths are held. Each holder shows either a thumbnail with a delete
 * button or the add button, depending on whether its position has a path. addPath and the delete
 * click edit paths directly and send the matching fine-grained notifications, which keeps
 * positions and the trailing add slot consistent. The listener hears about add taps and removed
 * paths.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.lib.common.image.TimeUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ThrottleUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {
    public static final int MAX_COUNT = 3;
    private Context context;
    private List<String> paths;
    private ScreenshotListener listener;

    public ScreenshotAdapter(Context context, List<String> paths) {
        this.context = context;
        // A null list is replaced with an empty one; a given list is stored as is, so edits made
        // here also show in the caller's list.
        this.paths = paths == null ? new ArrayList<>() : paths;
    }

    @Override
    public int getItemCount() {
        // The extra item is the add slot. For example, 2 paths give 3 items, and 3 paths also give
        // 3 items, with no add slot.
        return paths.size() < MAX_COUNT ? paths.size() + 1 : paths.size();
    }

    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);

        return new ScreenshotHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder holder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Only position 0 has no left margin, so a holder moved to or from position 0 must be
        // rebound to correct its margin.
        layoutParams.leftMargin = position == 0 ? 0 : ScreenUtils.dp2px(4.0F);
        holder.itemView.setLayoutParams(layoutParams);

        holder.bind(position);
    }

    public int getPathCount() {
        return paths.size();
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    /**
     * Reaching MAX_COUNT turns the add slot into the new screenshot, so that position is changed
     * rather than inserted; going from 2 to 3 paths changes position 2. Otherwise the path is
     * inserted just before the add slot.
     */
    public void addPath(String path) {
        paths.add(path);
        if (paths.size() == MAX_COUNT) {
            notifyItemChanged(paths.size() - 1);
            return;
        }
        notifyItemInserted(paths.size() - 1);

        // With the first path added, the add slot moves from position 0 to 1 and is rebound so it
        // gets a left margin.
        if (paths.size() == 1) {
            notifyItemChanged(paths.size());
        }
    }

    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_screenshot)
        ImageView ivScreenshot;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ScreenshotHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            // The position equal to paths.size() is the add slot, which has no path.
            String path = position == paths.size() ? null : paths.get(position);

            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);

            if (TextUtils.isEmpty(path)) {
                ivScreenshot.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                TimeUtils.getInstance().loadInto(context, path, null, ivScreenshot);
                ivScreenshot.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Throttled clicks and clicks with no listener are ignored. Every exit path, including
            // this one, still reports the click to analytics.
            if (!ThrottleUtils.getInstance().shouldTrigger() || listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            switch (v.getId()) {
                case R.id.iv_add:
                    listener.onAddClick();
                    break;
                case R.id.iv_delete:
                    int position = getAdapterPosition();
                    // Rejects -1, returned while the layout is changing, and the add slot's
                    // position, which has no path to remove.
                    if (position < 0 || position >= paths.size()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    String path = paths.remove(position);
                    notifyItemRemoved(position);
                    // Dropping from MAX_COUNT paths to MAX_COUNT - 1 brings the add slot back at
                    // the end. For example, deleting one of 3 paths leaves 2 and inserts the slot
                    // at position 2.
                    if (paths.size() == MAX_COUNT - 1) {
                        notifyItemInserted(paths.size());
                    }
                    // Once the last path is gone, the add slot sits at position 0 and is rebound
                    // to drop its left margin.
                    if (paths.isEmpty()) {
                        notifyItemChanged(0);
                    }

                    listener.onDeleteClick(path);
                    break;
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Host callbacks: onAddClick reports a tap on the add slot, and onDeleteClick receives a path
     * that has already been removed from the list.
     */
    public interface ScreenshotListener {
        void onAddClick();

        void onDeleteClick(String path);
    }
}
