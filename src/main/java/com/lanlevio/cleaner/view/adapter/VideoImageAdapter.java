/*
 * Shows one page's media files as a grid of thumbnails with size, an optional play icon and a
 * tick, and opens a tapped item in the photo viewer or an external app. It listens to two
 * activity-scoped view models and reacts only to tagged events whose tag equals this adapter's
 * position, so several pages can share the models: a FileGroupViewModel result redraws the list,
 * and a ChatCleanViewModel clean result removes selected items. Toggling a tick flips the item's
 * deleted flag and posts it to the loading value.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

public class VideoImageAdapter extends BaseRecyclerAdapter<FileItem> {

    private ChatCleanViewModel dataModel;
    private FileGroupViewModel selectModel;
    private int position;
    private Activity activity;
    private int mediaType;

    public VideoImageAdapter(FragmentActivity context, int mediaType, int position, List<FileItem> list) {
        super(context, R.layout.item_clean_detail_videoimg, list);
        activity = context;
        this.mediaType = mediaType;
        this.position = position;

        dataModel = ViewModelProviders.of(context).get(ChatCleanViewModel.class);
        selectModel = ViewModelProviders.of(context).get(FileGroupViewModel.class);
        // Comparing the tag with the constructor's position keeps pages that share these models
        // from reacting to each other's events.
        selectModel.result.observe(context, (taggedItem) -> {
            if (taggedItem.getTag() == position) {
                notifyDataSetChanged();
            }
        });
        dataModel.cleanResult.observe(context, (taggedItem) -> {
            if (position == taggedItem.getTag()) {
                removeSelectedItems();
            }
        });
        setItemSelectionListener((index, item) -> {
            // media type 4: images open in the photo viewer, anything else in an external app
            if (mediaType == 4) {
                PhotoViewActivity.start(activity, item.getPath());
            } else {
                AppUtils.openFileWithPath(context, item.getPath(), ".to.fileprovider");
            }
        });
    }


    @Override
    public void convert(BaseViewHolder holder, FileItem item) {
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView ivImg = holder.getView(R.id.iv_img);
        Glide.with(ivImg.getContext()).load(item.getPath()).into(ivImg);
        ImageView ivPlay = holder.getView(R.id.iv_play);
        // Only media type 5 shows the play overlay; every other type hides it.
        if (mediaType == 5) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        ImageView checkBox = holder.getView(R.id.iv_check);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick tracks isDeleted: the icon changes at once, the whole list is redrawn,
                // then the new state is posted.
                boolean checked = !item.isDeleted();
                updateCheckIcon(checkBox, checked);
                item.setDeleted(checked);
                notifyDataSetChanged();
                selectModel.loading.postValue(checked);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        updateCheckIcon(checkBox, item.isDeleted());
    }



    private void updateCheckIcon(ImageView view, boolean isSelected) {
        view.setImageResource(isSelected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Removes items whose selected flag is set, through the iterator so the list can shrink during
     * the loop, then redraws.
     */
    private void removeSelectedItems() {
        Iterator<FileItem> it = data.iterator();
        while (it.hasNext()) {
            FileItem item = it.next();
            if (item.isSelected()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }



}
