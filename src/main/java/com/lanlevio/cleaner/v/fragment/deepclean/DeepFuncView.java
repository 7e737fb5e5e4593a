/*
 * Builds the same five-category size grid as a FrameLayout that inflates its own layout, and logs
 * each tap to the page event tracker before opening the detail screen. All setup happens in
 * onFinishInflate, so the grid, the adapter and the observers exist only after the view has been
 * inflated from XML. The view's context must be an AppCompatActivity, because the view model
 * lookup and every observer use it as owner. Sizes come from the activity-scoped
 * MediaCleanViewModel, and each cell shows a scanning text until its size arrives.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.model.clean.CountRecord;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncView extends FrameLayout {
    RecyclerView recyclerView;

    public DeepFuncView(@NonNull Context context) {
        // Delegates with no attributes. Constructing the view this way does not by itself run
        // onFinishInflate, so recyclerView and adapter remain unset.
        this(context,null);
    }

    public DeepFuncView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each open method pushes a detail screen. Its numeric argument equals the type code of the
     * matching item built in onFinishInflate.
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

    private void openApkList() {
        //apk安装包
        MainDetailController.getInstance().showDetail(ApkFileDetailFragment.newInstance(), true);
    }

    private void openDocumentList() {
        //文档管理
        MainDetailController.getInstance().showDetail(DeepFileDetailFragment.newInstance("\u6587\u6863\u7ba1\u7406", 7), true);
    }

    FuncViewAdapter adapter;
    MediaCleanViewModel viewModel;

    /**
     * The cast throws ClassCastException when the context is not an AppCompatActivity itself, for
     * example a wrapping context. The view model lookup and all observers depend on this cast.
     */
    private AppCompatActivity getActivity(){
        return (AppCompatActivity) getContext();
    }
    /**
     * The observers are owned by the activity, not by this view, so they stay registered for the
     * activity's lifetime even after the view is detached. Each list observer writes to a fixed
     * index; for example, videoFiles updates index 1, which holds type 6.
     */
    private void observeData() {
        viewModel = new ViewModelProvider(getActivity()).get(MediaCleanViewModel.class);
        viewModel.duplicateGroups.observe(getActivity(),files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(1));
            items.get(4).label =size;
            adapter.notifyItemChanged(4);
        });
        viewModel.documentFiles.observe(getActivity(),files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(7));
            items.get(3).label =size;
            adapter.notifyItemChanged(3);
        });
        viewModel.audioFiles.observe(getActivity(),files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(5));
            items.get(2).label =size;
            adapter.notifyItemChanged(2);
        });
        viewModel.videoFiles.observe(getActivity(),files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(6));
            items.get(1).label =size;
            adapter.notifyItemChanged(1);
        });
        viewModel.imageFiles.observe(getActivity(),files->{
            String size = FileUtils.formatFileSize(viewModel.getTotalSize(8));
            items.get(0).label =size;
            adapter.notifyItemChanged(0);
        });
        // Matches the emitted type code against every item's type, so any matching cell is
        // refreshed without a fixed index. A code that no item has is ignored.
        viewModel.resultType.observe(getActivity(), new Observer<Integer>() {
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

    /**
     * Filled once in onFinishInflate. Positions 0 to 4 must match the indexes used in observeData.
     */
    private List<CountRecord> items = new ArrayList<>();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the layout as children of this view, so recycler_view2 can be found on the next
        // line.
        inflate(getContext(),R.layout.fragment_deep_function,this);
        recyclerView = findViewById(R.id.recycler_view2);
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture,"", 8));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "", 6));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "", 5));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "", 7));
        items.add(new CountRecord(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "", 1));

        adapter = new FuncViewAdapter(getContext(), R.layout.item_deep_func, items);
        // The span count equals the item count, which puts all five cells in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), items.size()));
        recyclerView.setAdapter(adapter);
        adapter.setItemSelectionListener((position, item) -> {
            // Keys on the title string id held in selectedCount. Each case logs a click on the
            // deep clean page with a fixed label and then opens the matching screen.
            switch (item.selectedCount) {
                case R.string.deep_function_picture:
                    PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击图片");

                    openPictureList();
                    break;
                case R.string.deep_function_video:
                    PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击视频");

                    openVideoList();
                    break;
                case R.string.deep_function_music:
                    PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击音乐");

                    openMusicList();
                    break;
                case R.string.deep_function_pkg:
                    PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击安装包");

                    openApkList();
                    break;
                case R.string.deep_function_file:
                    PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击文档");

                    openDocumentList();
                    break;
            }
        });
        // Registered last because the observers need both adapter and items.
        observeData();

    }

    private class FuncViewAdapter extends BaseRecyclerAdapter<CountRecord> {

        public FuncViewAdapter(Context context, int layoutResId, List<CountRecord> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, CountRecord item) {
            holder.setImageResource(R.id.iv_img, item.fileCount);
            holder.setTextRes(R.id.tv_title, item.selectedCount);
            // An empty label, such as the initial "" set in onFinishInflate, shows the
            // file_scanning text. The cell therefore reads as still scanning until an observer
            // supplies a formatted size.
            if (TextUtils.isEmpty(item.label)) {
                holder.setTextRes(R.id.tv_size, R.string.file_scanning);
            } else {
                holder.setText(R.id.tv_size, item.label);
            }
        }

    }

}
