/*
 * Shows one row per deep-clean category in a RecyclerView, reading its rows from a
 * MediaCleanViewModel scoped to the host activity. The adapter's data is the view model's
 * tabStates list, where each ViewBean holds an Integer category type and a scan state. Binding
 * picks the icon and texts by type, then shows a size, a not-found text or a scanning text by
 * state. Tapping a row writes its type to the view model's cleanState. refreshItem redraws a
 * single category after its scan data change.
 */
package com.lanlevio.cleaner.view.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lib.common.base.adapter.BaseAdapter;
import com.lib.common.utils.FileUtils;

public class DeepCleanAdapter extends BaseAdapter {
    /**
     * Category codes stored as the Integer bean of each ViewBean; bind also handles the code 3.
     */
    public static final int TYPE_LARGE_FILE = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_RESIDUE = 2;

    private Fragment fragment;
    private MediaCleanViewModel viewModel;

    public DeepCleanAdapter(Fragment fragment) {
        this.fragment = fragment;

        // Scoped to the activity, not the fragment, so any component fetching it from the same
        // activity shares this instance and its tabStates.
        viewModel = new ViewModelProvider(fragment.requireActivity()).get(MediaCleanViewModel.class);
        setData(viewModel.tabStates);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NormalViewHolder holder = null;
        switch (viewType) {
            case TYPE_RESIDUE:
                View view = LayoutInflater.from(fragment.getContext())
                        .inflate(R.layout.item_deep_clean_normal, parent, false);

                holder = new NormalViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.bind(data.get(position), position);
        }
    }

    /**
     * Finds the first row whose bean equals type and notifies only that position, so the other
     * rows are not rebound. For example, with tabStates holding types 0, 1, 2, refreshItem(2)
     * rebinds position 2. It does nothing when data is null, empty or has no match.
     */
    public void refreshItem(int type) {
        if (data == null || data.isEmpty()) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            ViewBean item = data.get(i);
            Integer tabState = (Integer) item.getBean();
            if (tabState != type) {
                continue;
            }

            notifyItemChanged(i);

            return;
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_size)
        TextView tvSize;

        /**
         * Category of the row last bound; onClick reads it, so a click reports the category that
         * bind most recently set.
         */
        int type;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.root)
        public void onClick() {
            // setValue must run on the main thread, which holds for a click callback.
            viewModel.cleanState.setValue(type);
        }

        public void bind(ViewBean item, int position) {
            int type = item.<Integer>getBean();
            this.type = type;

            // Both values are read from the view model per category, so they reflect whatever the
            // scan has stored so far.
            long totalSize = viewModel.getTotalSize(type);
            int count = viewModel.getCount(type);

            Spanned title = null;
            String subtitle = null;
            int iconRes = 0;
            // A type outside these four cases leaves iconRes at 0 and the texts null, so the row
            // shows no icon or text.
            switch (type) {
                case TYPE_LARGE_FILE:
                    iconRes = R.drawable.ic_deepclean_list_bigfile;
                    // count is formatted into the string resource and the result is parsed as
                    // HTML, so markup in the resource styles the title.
                    title = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, count));
                    subtitle = fragment.getString(R.string.dc_large_file_subtitle);
                    break;
                case TYPE_RESIDUE:
                    iconRes = R.drawable.ic_deepclean_list_residue;
                    title = Html.fromHtml(fragment.getString(R.string.dc_residue_title, count));
                    subtitle = fragment.getString(R.string.dc_residue_subtitle);
                    break;
                case TYPE_APK:
                    iconRes = R.drawable.ic_deepclean_list_apk;
                    title = Html.fromHtml(fragment.getString(R.string.dc_apk_title, count));
                    subtitle = fragment.getString(R.string.dc_apk_subtitle);
                    break;
                case 3:
                    // repeated files
                    iconRes = R.drawable.ic_deepclean_list_repeated;
                    title = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, count));
                    subtitle = fragment.getString(R.string.dc_repeat_subtitle);
                    break;
                default:
                    break;
            }

            ivIcon.setImageResource(iconRes);
            tvTitle.setText(title);
            tvSubtitle.setText(subtitle);

            // status 1: scan finished, status 0: scanning
            if (item.getState() == 1) {
                // A finished scan that found zero bytes shows a fixed not-found literal instead of
                // a formatted size.
                if (totalSize > 0) {
                    String size = FileUtils.formatFileSize(totalSize);
                    tvSize.setText(size);
                } else {
                    tvSize.setText("未发现");
                }
            } else if (item.getState() == 0) {
                tvSize.setText(fragment.getString(R.string.file_scanning));
            }

            // The last row hides its divider; INVISIBLE rather than GONE keeps the divider's
            // space, so every row keeps the same height.
            itemView.findViewById(R.id.v_divider).setVisibility(
                    position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        }
    }
}
