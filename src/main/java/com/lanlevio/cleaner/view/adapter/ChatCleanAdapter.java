/*
 * Feeds a RecyclerView from the result list held in a ChatCleanViewModel, showing a one-key
 * header, a title row and per-category rows. The header holder sums the sizes of groups 1 and 2
 * under the adapter's junkSelected and cacheSelected flags. Its toggles flip those flags and call
 * notifyDataSetChanged, so the next bind recomputes the totals. Both holders are inner classes
 * that share the adapter's flags and view model. User actions leave the adapter only by posting to
 * the view model's selectedIds or progress LiveData and by sending analytics events.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.v.widget.WaveTextView;
import com.lib.common.base.adapter.BaseAdapter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ThrottleUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ChatCleanAdapter extends BaseAdapter {

    private static final String TAG = "ChatCleanerAdapter";

    public static final int VIEW_TYPE_ONE_KEY = 1;
    public static final int VIEW_TYPE_TITLE = 2;
    public static final int VIEW_TYPE_NORMAL = 3;
    /**
     * Header state is held on the adapter rather than the holder, so it survives rebinding and the
     * creation of a new header holder.
     */
    private boolean expanded = true;
    private boolean junkSelected = true;
    private boolean cacheSelected = true;

    private Activity activity;
    /**
     * Scoped to the activity, so anything else using the same activity shares this instance and
     * its results list.
     */
    private ChatCleanViewModel viewModel;

    public ChatCleanAdapter(FragmentActivity activity) {
        this.activity = activity;
        viewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        // The header item goes at index 0 so the one-key row always renders first. setData then
        // takes the view model's own result list. A list kept from before a recreation has it.
        if (viewModel.getResults().isEmpty() || viewModel.getResults().get(0).getType() != VIEW_TYPE_ONE_KEY) {
            viewModel.addResult(0, BaseAdapter.ofType(VIEW_TYPE_ONE_KEY));
        }
        setData(viewModel.getResults());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header recomputes from the view model on every bind, which is what lets the
        // notifyDataSetChanged calls in its toggles take effect.
        if (holder instanceof OneKeyCleanHolder) {
            OneKeyCleanHolder oneKeyCleanHolder = (OneKeyCleanHolder) holder;
            oneKeyCleanHolder.refreshSizes();
        } else if (holder instanceof NormalCleanHolder) {
            ViewBean item = getItem(position);
            if (item == null) {
                return;
            }
            // Normal rows carry their category code as an Integer bean; a bean of another type
            // throws ClassCastException here. Title rows match neither branch and get nothing
            // bound.
            int category = (Integer) item.getBean();
            NormalCleanHolder normalCleanHolder = (NormalCleanHolder) holder;
            normalCleanHolder.bindCategory(category);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ONE_KEY:
                View oneKeyCleanView = LayoutInflater.from(activity).inflate(R.layout.item_chat_one_key_clean, parent, false);
                holder = new OneKeyCleanHolder(oneKeyCleanView);
                break;
            case VIEW_TYPE_TITLE:
                View titleView = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean_title, parent, false);
                // The title row has no fields or clicks, so an empty anonymous ViewHolder wraps
                // its view.
                holder = new RecyclerView.ViewHolder(titleView) {
                };
                break;
            case VIEW_TYPE_NORMAL:
                View normalCleanView = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean, parent, false);
                holder = new NormalCleanHolder(normalCleanView);
        }
        return holder;
    }

    /**
     * Header row showing the total and selected sizes of groups 1 and 2 with a check mark for
     * each, a button that cleans the selected groups, and a head row that folds the two group rows
     * away.
     */
    class OneKeyCleanHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_total_size)
        TextView totalSizeTv;
        @BindView(R.id.tv_selected_size)
        TextView selectedSizeTv;
        @BindView(R.id.tv_one_key_clean)
        WaveTextView oneKeyCleanTv;

        @BindView(R.id.lay_head)
        ViewGroup headLay;
        @BindView(R.id.lay_junk)
        ViewGroup junkLay;
        @BindView(R.id.lay_cache)
        ViewGroup cacheLay;

        @BindView(R.id.tv_junk_size)
        TextView junkSizeTv;
        @BindView(R.id.tv_cache_size)
        TextView cacheSizeTv;

        @BindView(R.id.iv_junk_check)
        ImageView junkCheckIv;
        @BindView(R.id.iv_cache_check)
        ImageView cacheCheckIv;

        @BindView(R.id.iv_more)
        ImageView moreIv;

        public OneKeyCleanHolder(View itemView) {
            super(itemView);
            // Fields must be bound before resetTotals, which writes to them.
            ButterKnife.bind(this, itemView);
            resetTotals();
        }

        /**
         * ButterKnife routes clicks on these four ids here, and the switch on the id picks the
         * action.
         */
        @OnClick({R.id.tv_one_key_clean, R.id.lay_head,R.id.lay_junk, R.id.lay_cache})
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_one_key_clean:
                    cleanSelected();
                    break;
                case R.id.lay_head:
                    toggleExpanded();
                    break;
                case R.id.lay_junk:
                    toggleJunkSelected();
                    break;
                case R.id.lay_cache:
                    toggleCacheSelected();
                    break;
                default:
                    break;
            }
            // The click is reported to Sensors Data after whichever action ran, including the
            // default case.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void cleanSelected() {
            // When shouldTrigger returns false the tap is dropped, so rapid taps do not post the
            // same clean repeatedly.
            if (!ThrottleUtils.getInstance().shouldTrigger()) {
                return;
            }
            // The ids 1 and 2 are the same group keys that refreshSizes passes to getGroupSize.
            // For example, junk selected and cache not gives [1]. Neither selected gives an empty
            // list, so nothing is posted or tracked.
            ArrayList<Integer> ids = new ArrayList<>();
            if (junkSelected) {
                ids.add(1);
            }
            if (cacheSelected) {
                ids.add(2);
            }
            if (ids.size() > 0) {
                // postValue delivers the list to observers on the main thread later, not during
                // this call.
                viewModel.selectedIds.postValue(ids);
                trackCleanClick();
            }
        }

        /**
         * Only hides or shows the two group rows and turns the arrow; no rebind is requested.
         */
        private void toggleExpanded() {
            expanded = !expanded;
            if (expanded) {
                junkLay.setVisibility(View.VISIBLE);
                cacheLay.setVisibility(View.VISIBLE);
                expandArrow();
            } else {
                junkLay.setVisibility(View.GONE);
                cacheLay.setVisibility(View.GONE);
                collapseArrow();
            }
        }

        private void toggleCacheSelected() {
            cacheSelected = !cacheSelected;
            // Rebinding every item lets refreshSizes redraw the check icon and recompute the
            // selected total from the new flag.
            notifyDataSetChanged();
        }

        private void resetTotals() {
            // Placeholder until the first refreshSizes; a selected size of 0 also leaves the
            // button dimmed and disabled.
            totalSizeTv.setText("0B");
            updateSelectedSize(0);
        }

        private void toggleJunkSelected() {
            junkSelected = !junkSelected;
            notifyDataSetChanged();
        }

        /**
         * The formatted size fills both the selected-size label and the button text. The button is
         * enabled at full opacity only for a positive size; otherwise it is disabled at 0.4 alpha.
         */
        private void updateSelectedSize(long selectedSize) {
            String selectedSizeString = FileUtils.formatFileSize(selectedSize);
            selectedSizeTv.setText(activity.getString(R.string.cleaner_selected_size, selectedSizeString));
            oneKeyCleanTv.setText(activity.getString(R.string.cleaner_one_key_clean_btn, selectedSizeString));
            if (selectedSize > 0) {
                oneKeyCleanTv.setAlpha(1f);
                oneKeyCleanTv.setEnabled(true);
            } else {
                oneKeyCleanTv.setAlpha(0.4f);
                oneKeyCleanTv.setEnabled(false);
            }
        }

        /**
         * A group row is shown and counted only when the view model reports that the group exists;
         * otherwise its size stays 0. An existing group whose size is zero or less is forced to
         * unselected, so switching it on is undone at the next bind.
         */
        public void refreshSizes() {
            long junkSize = 0;
            if (viewModel.hasTypeOne) {
                junkLay.setVisibility(View.VISIBLE);
                junkSize = viewModel.getGroupSize(1);
                junkSizeTv.setText(FileUtils.formatFileSize(junkSize));
                if (junkSize <= 0) {
                    junkSelected = false;
                }
            }
            //缓存
            long cacheSize = 0;
            if (viewModel.hasOtherType) {
                cacheLay.setVisibility(View.VISIBLE);
                cacheSize = viewModel.getGroupSize(2);
                cacheSizeTv.setText(FileUtils.formatFileSize(cacheSize));
                if (cacheSize <= 0) {
                    cacheSelected = false;
                }
            }

            setCheckIcon(junkCheckIv, junkSelected);
            setCheckIcon(cacheCheckIv, cacheSelected);

            // Example: junk 300 bytes selected and cache 200 bytes unselected give a selected size
            // of 300 and a total of 500, so the button is enabled and shows the 300-byte text.
            long selectedSize = 0;
            if (junkSelected) {
                selectedSize += junkSize;
            }
            if (cacheSelected) {
                selectedSize += cacheSize;
            }
            long totalSize = junkSize + cacheSize;
            totalSizeTv.setText(FileUtils.formatFileSize(totalSize));
            updateSelectedSize(selectedSize);
            oneKeyCleanTv.startWave();
        }

        private void setCheckIcon(ImageView imageView, boolean selected) {
            imageView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        }

        private void collapseArrow() {
            // Turns the arrow about its own centre from 360 to 180 degrees over 300 ms.
            // setFillAfter holds the end angle after the animation stops, so the 180 to 360 turn
            // in expandArrow starts where this one ends.
            RotateAnimation animation = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            moreIv.startAnimation(animation);
        }

        private void expandArrow() {
            RotateAnimation animation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            moreIv.startAnimation(animation);
        }

    }

    /**
     * Row for one file category; it keeps the bound category so a click can report which one was
     * tapped.
     */
    class NormalCleanHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView iconIv;
        @BindView(R.id.tv_name)
        TextView nameTv;
        @BindView(R.id.tv_desc)
        TextView descTv;
        @BindView(R.id.tv_size)
        TextView sizeTv;

        /**
         * Set by bindCategory; it stays 0 until the first bind.
         */
        private int category;

        public NormalCleanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.root})
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root:
                    openCategory();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void openCategory() {
            // The category code is posted to the view model's progress LiveData for its observers,
            // then sent as an analytics event.
            viewModel.progress.postValue(category);
            trackCategoryClick(category);
        }

        public void bindCategory(int category) {
            this.category = category;
            int iconRes = 0;
            int nameRes = 0;
            int descRes = 0;
            // Codes 3 to 7 each pick an icon, a name and a description. Any other code leaves all
            // three at 0, which clears the icon and sets both texts to empty.
            switch (category) {
                case 3:
                    iconRes = R.drawable.ic_wechatclean_list_file;
                    nameRes = R.string.cleaner_category_file_name;
                    descRes = R.string.cleaner_category_file_desc;
                    break;
                case 4:
                    iconRes = R.drawable.ic_wechatclean_list_img;
                    nameRes = R.string.cleaner_category_image_name;
                    descRes = R.string.cleaner_category_image_desc;
                    break;
                case 5:
                    iconRes = R.drawable.ic_wechatclean_list_video;
                    nameRes = R.string.cleaner_category_video_name;
                    descRes = R.string.cleaner_category_video_desc;
                    break;
                case 6:
                    iconRes = R.drawable.ic_wechatclean_list_yuyin;
                    nameRes = R.string.cleaner_category_voice_name;
                    descRes = R.string.cleaner_category_voice_desc;
                    break;
                case 7:
                    iconRes = R.drawable.ic_wechatclean_list_doge;
                    nameRes = R.string.cleaner_category_emoji_name;
                    descRes = R.string.cleaner_category_emoji_desc;
                    break;
            }
            iconIv.setImageResource(iconRes);
            nameTv.setText(nameRes > 0 ? activity.getText(nameRes) : "");
            descTv.setText(descRes > 0 ? activity.getText(descRes) : "");
            // The size is read from the view model on each bind rather than from the item, so a
            // notifyDataSetChanged picks up new sizes.
            long size = viewModel.getGroupSize(category);
            sizeTv.setText(FileUtils.formatFileSize(size));
        }

    }

    /**
     * Rebinds every row, so the header recomputes its totals and each category row rereads its
     * size.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    private void trackCleanClick() {
        String event = null;
        // Clean types 1 and 2 each record a page element click and choose a named event; any other
        // type sends nothing.
        switch (viewModel.getCleanType()) {
            case 1:
                event = "click_wechat_clean_btn";
                PageEventTracker.trackElementClick(AppSaPage.WX_CLEAN_DETAIL, "点击微信专清");
                break;
            case 2:
                event = "click_qq_clean_btn";
                PageEventTracker.trackElementClick(AppSaPage.QQ_CLEAN_DETAIL, "点击QQ专清");
                break;
        }
        if (event != null) {
            UmengEventBuilder.of(event).report();
        }
    }

    private void trackCategoryClick(int category) {
        String event = null;
        switch (viewModel.getCleanType()) {
            case 1:
                event = "click_wechat_category";
                break;
            case 2:
                event = "click_qq_category";
                break;
        }
        if (event != null) {
            // The category code is sent as a string parameter; an unmatched clean type sends no
            // event.
            UmengEventBuilder.of(event).addParam("category", String.valueOf(category)).report();
        }
    }

}
