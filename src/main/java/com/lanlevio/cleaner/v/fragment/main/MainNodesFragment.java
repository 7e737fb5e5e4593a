/*
 * Shows recommendation cards loaded from MainSceneReceiver in a list that does not scroll on its
 * own. A clicked card is handed back to MainSceneReceiver once storage permission is granted. The
 * fragment is registered on the default EventBus from onCreate to onDestroy, so AdItem events can
 * refresh a card's state. Events that arrive before lazyLoad builds the adapter, or when no cards
 * were loaded, are dropped.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdItem;
import com.lanlevio.cleaner.function.node.mainscene.MainSceneReceiver;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.view.adapter.MainNodeAdapter;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.base.adapter.ItemSelectionListener;
import com.lib.common.utils.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.common.DisplayFormatUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import node.data.FeedItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainNodesFragment extends BlurBackgroundFragment {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.root)
    ViewGroup mRoot;
    /**
     * Null until lazyLoad finds at least one card; every use checks for that.
     */
    private MainNodeAdapter nodesAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

   /**
    * Passes only the item's config on; the adapter decides which row it belongs to.
    */
   @Subscribe
   public void onNodeStateChanged(AdItem adItem){
        LogUtils.debug("test_nodes","状态更新", adItem.config.status);
        if (nodesAdapter!=null){
            nodesAdapter.updateItemState(adItem.config);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Cards are read once per lazyLoad, so later changes in MainSceneReceiver appear only when
        // lazyLoad runs again.
        final List<FeedItem> nodes = MainSceneReceiver.getInstance().loadNodes();
        if (nodes==null || nodes.size()==0){
            // With no cards the whole root container is hidden instead of showing an empty list,
            // and no adapter is created.
            mRoot.setVisibility(View.GONE);
        }else {
            nodesAdapter = new MainNodeAdapter(getContext(),nodes);
            // Vertical scrolling is disabled in the layout manager, so the list itself never
            // scrolls.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mRecyclerView.setAdapter(nodesAdapter);
            nodesAdapter.setItemSelectionListener(new ItemSelectionListener<FeedItem>() {
                @Override
                public void onItemSelected(int pos, FeedItem item) {
                    onNodeClicked(pos, item);
                }
            });
        }
    }

    private void onNodeClicked(int pos, final FeedItem item) {
        // Only the four known card ids get an event name. Any other id leaves it empty, so no
        // click is tracked, but the click still goes on to the permission request.
        String eventName = "";
        switch(item.id){
            case 1001:
                eventName="点击wifi推荐卡片";
                break;
            case 1003:
                eventName="点击相机推荐卡片";
                break;
            case 1002:
                eventName="点击大字版推荐卡片";
                break;
            case 1004:
                eventName="点击天气推荐卡片";
                break;
            default:break;
        }
        if (DisplayFormatUtils.isNotEmpty(eventName)){
            PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB,eventName);
        }

        // The card action runs only if WRITE_EXTERNAL_STORAGE is granted; a denial does nothing.
        // The subscription is passed to the base class through addDisposable.
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted){
                            MainSceneReceiver.getInstance().handleNodeClick(item);
                        }

                    }
                }));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_nodes;
    }
}
