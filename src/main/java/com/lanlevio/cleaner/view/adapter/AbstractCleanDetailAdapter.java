/*
 * Shows a list of FileItem rows, each with a type icon chosen from the path, the item's name, a
 * formatted size and a check icon drawn from the item's deleted flag. Tapping a row opens the file
 * through AppUtils with the ".to.fileprovider" suffix. Tapping the check icon flips the deleted
 * flag, redraws every row and hands the new value to the subclass through onCheckAllChanged.
 * convert stores the bound FileItem as the check view's tag, so the single click handler installed
 * in setItemListeners reads whichever item that recycled view currently shows. Subclasses call
 * removeSelectedItems to drop rows.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.Base64Util;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractCleanDetailAdapter extends BaseRecyclerAdapter<FileItem> {

    public AbstractCleanDetailAdapter(
            FragmentActivity activity,
            List<FileItem> items
    ) {
        super(activity, R.layout.item_clean_detail, items);

        // The listener receives the tapped row's FileItem, and only its path is passed on,
        // together with the activity as context.
        setItemSelectionListener((position, data) ->
                AppUtils.openFileWithPath(activity, data.getPath(), ".to.fileprovider"));
    }

    @Override
    public void setItemListeners(final BaseViewHolder helper) {
        ImageView checkStatus = helper.getView(R.id.iv_check_status);

        checkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tag comes from convert, so a check icon only works after its holder has been
                // bound at least once.
                FileItem file = (FileItem) v.getTag();
                // An unchecked item with deleted false becomes true here, and that same true is
                // what redraws the icon and reaches onCheckAllChanged.
                boolean selectStatus = !file.isDeleted();
                file.setDeleted(selectStatus);

                // Every visible row is rebound, not just the tapped one, so each check icon is
                // drawn again from its item's flag.
                notifyDataSetChanged();

                onCheckAllChanged(selectStatus);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, FileItem item) {
        ImageView fileIcon = helper.getView(R.id.iv_icon);
        TextView title = helper.getView(R.id.tv_name);
        TextView size = helper.getView(R.id.tv_size);
        ImageView checkStatus = helper.getView(R.id.iv_check_status);

        // This has to be set on every bind because holders are reused; without it the click
        // handler would toggle the item the view showed before.
        checkStatus.setTag(item);
        fileIcon.setImageResource(getFileTypeIcon(item.getPath()));
        title.setText(item.getName());
        size.setText(FileUtils.formatFileSize(item.getSize()));

        updateCheckIcon(checkStatus, item.isDeleted());
    }

    private void updateCheckIcon(ImageView imageView, boolean selected) {
        int resId = selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
        imageView.setImageResource(resId);
    }

    private int getFileTypeIcon(String filePath) {
        // The checks run in the order image, video, audio and the first match wins; a path that
        // matches none gets the unknown-type icon.
        if (Base64Util.isImageFile(filePath)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (Base64Util.isVideoFile(filePath)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (Base64Util.isAudioFile(filePath)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    protected void removeSelectedItems() {
        // Removing through the iterator lets the list shrink while it is walked; removing from the
        // list inside a for-each loop would throw ConcurrentModificationException. Rows are
        // dropped by their selected flag.
        Iterator<FileItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.isSelected()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Called after each check-icon tap with the tapped item's new deleted value, not with a value
     * computed over the whole list.
     */
    public abstract void onCheckAllChanged(boolean all);
}
