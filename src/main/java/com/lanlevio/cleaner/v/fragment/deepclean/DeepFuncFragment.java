/*
 * Shows a one-row grid of five media categories, each with an icon, a title and a formatted total
 * size, and opens the matching detail screen when a cell is tapped. initView builds the fixed list
 * of CountRecord items, wires the adapter and tap listener, and then calls observeData.
 * observeData must run after the adapter exists, because every observer writes into items and
 * calls adapter.notifyItemChanged. Sizes come from the activity-scoped MediaCleanViewModel, so
 * scan results are shared with any other screen in the same activity that uses that view model.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.model.clean.CountRecord;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncFragment extends BlurBackgroundFragment {

    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView;
    /**
     * Backing list for the grid, filled once in initView and later rewritten by the observers. Its
     * order fixes positions 0 to 4, which the index-based observers in observeData depend on.
     */
    private List<CountRecord> items = new ArrayList<>();

    /**
     * Each open method pushes a detail screen through the MainDetailController singleton. The
     * numeric argument equals the type code of the matching item in initView, so the detail screen
     * and this grid's size use the same key.
     */
    private void openPictureList() {
        //图片管理
        MainDetailController.getInstance().showDetail(DeepFileDetailFragment.newInstance("\u56fe\u7247\u7ba1\u7406", 8), true);
    }

    private void openVideoList() {
        //视频管理
        MainDetailController.getInstance().showDetail(DeepFileDetailFragment.newInstance("\u89c6\u9891\u7ba1\u7406", 6), true);
    }

    private void openMusicList() {
        //音乐管理
        MainDetailController.getInstance().showDetail(DeepFileDetailFragment.newInstance("\u97f3\u4e50\u7ba1\u7406", 5), true);
    }

    /**
     * The package item opens its own fragment and passes no title or type code.
     */
    private void openApkList() {
        //apk安装包
        MainDetailController.getInstance().showDetail(ApkFileDetailFragment.newInstance(), true);
    }

    private void openDocumentList() {
        //文档管理
        MainDetailController.getInstance().showDetail(DeepFileDetailFragment.newInstance("\u6587\u6863\u7ba1\u7406", 7), true);
    }

    FuncAdapter adapter;
    MediaCleanViewModel viewModel;

    /**
     * Each list observer reformats the total for one type code and writes it to a hard-coded
     * index. For example, imageFiles updates index 0, which initView filled with type 8, and
     * duplicateGroups updates index 4, which holds type 1. Reordering items in initView without
     * changing these indexes would put sizes on the wrong cells.
     */
    private void observeData() {
        // Scoping to requireActivity gives the same instance that other screens in the activity
        // use, so totals they already computed show up here as soon as the observers become
        // active.
        viewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        viewModel.duplicateGroups.observe(this,files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(1));
            items.get(4).label =size;
            adapter.notifyItemChanged(4);
        });
        viewModel.documentFiles.observe(this,files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(7));
            items.get(3).label =size;
            adapter.notifyItemChanged(3);
        });
        viewModel.audioFiles.observe(this,files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(5));
            items.get(2).label =size;
            adapter.notifyItemChanged(2);
        });
        viewModel.videoFiles.observe(this,files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(6));
            items.get(1).label =size;
            adapter.notifyItemChanged(1);
        });
        viewModel.imageFiles.observe(this,files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(8));
            items.get(0).label =size;
            adapter.notifyItemChanged(0);
        });
        // resultType carries a type code rather than a list. The loop compares it with every
        // item's type and refreshes each match, so it needs no fixed index, and a code that no
        // item has changes nothing.
        viewModel.resultType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                for (int i=0;i<items.size();i++){
                    CountRecord it = items.get(i);
                    if (it.type==integer){
                        it.label = FileUtils.formatFileSize(viewModel.getTotalSize(integer));
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_function;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This order defines positions 0 to 4 for observeData. Labels start empty until an
        // observer fills them, and the last argument is the type code later passed to
        // getTotalSize.
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture,"",8));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "",6));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "",5));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "",7));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "",1));

        adapter = new FuncAdapter(getContext(), R.layout.item_deep_func, items);
        // The span count equals the item count, so all five cells sit in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), items.size()));
        mRecyclerView.setAdapter(adapter);
        // The switch keys on selectedCount, which holds the title string id set above, so each
        // item matches exactly one case. An id with no case is ignored.
        adapter.setItemSelectionListener((position, item) -> {
            switch (item.selectedCount) {
                case R.string.deep_function_picture:
                    openPictureList();
                    break;
                case R.string.deep_function_video:
                    openVideoList();
                    break;
                case R.string.deep_function_music:
                    openMusicList();
                    break;
                case R.string.deep_function_pkg:
                    openApkList();
                    break;
                case R.string.deep_function_file:
                    openDocumentList();
                    break;
            }
        });
        // Runs last because the observers dereference adapter and index into items, and both are
        // ready only at this point.
        observeData();
    }

    /**
     * Binds one CountRecord to a cell: fileCount supplies the icon drawable, selectedCount the
     * title string id, and label the size text, which stays empty until an observer sets it.
     */
    private class FuncAdapter extends BaseRecyclerAdapter<CountRecord> {

        public FuncAdapter(Context context, int layoutResId, List<CountRecord> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, CountRecord item) {
            holder.setImageResource(R.id.iv_img, item.fileCount);
            holder.setTextRes(R.id.tv_title, item.selectedCount);
            holder.setText(R.id.tv_size, item.label);
        }

    }

}
