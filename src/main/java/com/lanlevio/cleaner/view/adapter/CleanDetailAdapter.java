/*
 * Binds FileItem rows showing a type icon, the name, a formatted size and a check icon drawn from
 * the item's deleted flag, and opens the file when a row is tapped. State is shared through two
 * view models fetched from the activity: every selectionMode change redraws all rows, and every
 * selectedSize change removes rows whose selected flag is set. Tapping a check icon flips the
 * item's deleted flag, redraws the list and posts the new value to
 * SortOptionViewModel.optionsVisible. convert stores each bound item as its check view's tag so
 * the click handler can find it.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.ItemSelectionListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.Base64Util;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class CleanDetailAdapter extends BaseRecyclerAdapter<FileItem> {

    private MediaCleanViewModel dataViewModel;
    private SortOptionViewModel checkViewModel;

    public CleanDetailAdapter(FragmentActivity activity, List<FileItem> items) {
        super(activity, R.layout.item_clean_detail, items);

        // A ViewModelProvider scoped to the activity returns the same instances to every caller
        // using that activity, which is how values posted elsewhere reach this adapter.
        dataViewModel = new ViewModelProvider(activity).get(MediaCleanViewModel.class);
        checkViewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // The Boolean is ignored; each emission only makes every row rebind and re-read its item's
        // flags.
        checkViewModel.selectionMode.observe(activity, aBoolean -> {
            notifyDataSetChanged();
        });
        // The size value is not used; each emission just triggers a removal pass over the list.
        dataViewModel.selectedSize.observe(activity, aLong -> {
            removeDeletedItems();
        });

        // The row's FileItem is handed to the listener, and only its path is passed on to
        // AppUtils.
        setItemSelectionListener(new ItemSelectionListener<FileItem>() {
            @Override
            public void onItemSelected(int position, FileItem item) {
                AppUtils.openFileWithPath(activity, item.getPath(), ".to.fileprovider");
            }
        });

    }

    @Override
    public void setItemListeners(final BaseViewHolder helper) {
        ImageView checkStatus = helper.getView(R.id.iv_check_status);

        checkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tag is set in convert, so this is the item most recently bound to this
                // holder.
                FileItem file = (FileItem) v.getTag();
                boolean selectStatus = !file.isDeleted();
                file.setDeleted(selectStatus);

                notifyDataSetChanged();

                // Posts the tapped item's new state, such as true after an item has just been
                // checked, rather than a state computed over the whole list.
                checkViewModel.optionsVisible.postValue(selectStatus);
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

        // This is set again on every bind because holders are reused; without it a tap would
        // toggle the previously shown item.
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
        // Starts from the unknown icon; image is tested first, then video, then audio, and only
        // the first match replaces it.
        int fileIcon = R.drawable.ic_wechat_filetype_unknow;
        if (Base64Util.isImageFile(filePath)) {
            fileIcon = R.drawable.ic_wechat_filetype_img;
        } else if (Base64Util.isVideoFile(filePath)) {
            fileIcon = R.drawable.ic_wechat_filetype_video;
        } else if (Base64Util.isAudioFile(filePath)) {
            fileIcon = R.drawable.ic_wechat_filetype_audio;
        }

        return fileIcon;
    }

    private void removeDeletedItems() {
        // Removal goes through the iterator so the list can shrink while it is walked, and it keys
        // on the selected flag. A single full refresh follows, because the positions of the
        // remaining rows shift.
        Iterator<FileItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.isSelected()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
