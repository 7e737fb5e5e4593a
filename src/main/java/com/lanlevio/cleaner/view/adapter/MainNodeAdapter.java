/*
 * Renders feed items as recommendation rows whose icon depends on the item id and whose action
 * button reflects a numeric status. Statuses -99 and -1 show the normal action, 100 downloaded and
 * 101 installed, while 0 to 99 are treated as a percentage that shows a progress bar with its
 * text. convert sets the fixed parts, then updateActionStyle styles the button; updateItemState
 * lets callers refresh one row after changing an item's status in place.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.LogUtils;

import node.data.FeedItem;

import java.util.List;

public class MainNodeAdapter extends BaseRecyclerAdapter<FeedItem> {

    /**
     * Ids compared against FeedItem.id in getIconRes; TYPE_WIFI and any id not listed share the
     * default wifi icon.
     */
    public static final int TYPE_WIFI = 1001;
    public static final int TYPE_BIG_FONT = 1002;
    public static final int TYPE_CAMERA = 1003;
    public static final int TYPE_WEATHER = 1004;

    public MainNodeAdapter(Context context, List<FeedItem> data) {
        super(context, R.layout.item_main_nodes, data);
    }

    /**
     * Matches by id rather than by reference, so any item sharing the last item's id also counts
     * as last; data must be non-empty when this runs.
     */
    private boolean isLastItem(FeedItem item) {
        return data.get(data.size() - 1).id == item.id;
    }

    private String getActionText(FeedItem item) {
        switch (item.status) {
            case -99:
            case -1:
                return context.getString(R.string.main_nodes_action_normal);
            case 100:
                return context.getString(R.string.main_nodes_action_downloaded);
            case 101:
                return context.getString(R.string.main_nodes_action_installed);
        }
        // Statuses 0 to 99, where the progress overlay shows the percentage, and any other
        // unlisted value get empty text.
        return "";
    }

    @DrawableRes
    public static int getIconRes(FeedItem item) {
        int id = item.id;
        switch (id) {
            case TYPE_BIG_FONT:
                return R.drawable.ic_home_recommend_bigfont;
            case TYPE_CAMERA:
                return R.drawable.ic_home_recommend_camera;
            case TYPE_WEATHER:
                return R.drawable.ic_home_recommand_weathcer;
        }

        return R.drawable.ic_home_recommend_wifi;
    }

    @Override
    public void convert(BaseViewHolder holder, FeedItem item) {
        holder.setImageResource(R.id.iv_icon, getIconRes(item));
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_desc, item.subtitle);
        // INVISIBLE rather than GONE hides the divider under the last row while keeping its space.
        holder.getView(R.id.v_divider).setVisibility(isLastItem(item) ? View.INVISIBLE : View.VISIBLE);

        TextView tvAction = holder.getView(R.id.tv_action);
        tvAction.setText(getActionText(item));

        updateActionStyle(tvAction, item, holder);
    }

    private void updateActionStyle(TextView tvAction, FeedItem item, BaseViewHolder holder) {
        // Statuses outside the listed cases set no background, so the row keeps whatever the
        // recycled view had.
        switch (item.status) {
            case -99:
            case -1:
                tvAction.setBackgroundResource(R.drawable.action_main_nodes_normal);
                break;
            case 100:
                tvAction.setBackgroundResource(R.drawable.action_main_nodes_downloaded);
                break;
            case 101:
                tvAction.setBackgroundResource(R.drawable.action_main_nodes_installed);
                break;
        }
        // Any status above -1, including 100 and 101, uses white text; -1, -99 and other negatives
        // use the secondary colour.
        boolean progress = item.status > -1;
        if (progress) {
            tvAction.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            tvAction.setTextColor(ContextCompat.getColor(context, R.color.main_node_action2));
        }

        ViewGroup clProgress = holder.getView(R.id.rcl_progress);
        View vProgress = holder.getView(R.id.v_progress);
        TextView tvProgress = holder.getView(R.id.tv_progress);

        LogUtils.debug("test_nodes", "更新状态", item.status);
        float percent = 0;
        // For status 40 the text reads 40%, percent is 0.4 and the bar becomes 40% of the
        // main_nodes_action_width dimension, e.g. 80 px if that is 200 px. At status 0 the overlay
        // shows 0% but the bar itself stays invisible.
        if (item.status > -1 && item.status < 100) {
            clProgress.setVisibility(View.VISIBLE);
            tvProgress.setText((item.status) + "%");
            percent = (item.status) / 100f;
            vProgress.setVisibility(percent > 0 ? View.VISIBLE : View.INVISIBLE);
            // The cast drops the fractional pixel, truncating toward zero.
            int width = (int) (context.getResources().getDimensionPixelSize(R.dimen.main_nodes_action_width) * percent);
            ViewGroup.LayoutParams params = vProgress.getLayoutParams();
            params.width = width;
            // Changing params.width alone does not re-measure the view, so a layout pass is
            // requested.
            vProgress.requestLayout();
        } else {
            clProgress.setVisibility(View.GONE);
        }
    }

    public void updateItemState(FeedItem item) {
        // indexOf relies on FeedItem equality; an item not in the list is ignored without
        // notifying.
        int pos = data.indexOf(item);
        if (pos < 0) {
            return;
        }
        LogUtils.debug("test_nodes", "updateItemState 更新状态", item.status);
        // Notifies only this row, with the item as payload.
        notifyItemChanged(pos, item);
    }
}
