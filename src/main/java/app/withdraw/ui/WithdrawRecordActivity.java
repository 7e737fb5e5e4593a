/*
 * Lists the user's withdraw records. onCreate binds a BaseAdapter to the records list and starts
 * loadRecords at page 1. Each parsed page is appended to that same list, and its callback triggers
 * the next request. A first-page error with code 100015 shows the empty-state text; any other
 * failure leaves the rows already loaded.
 */
package app.withdraw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.user.UserInfoManager;
import com.to.base.common.ScreenUtils;
import com.to.base.common.TitleBarHelper;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.PrizeConfig;
import com.to.base.network2.PrizeConfigList;
import com.to.base.network2.SdkApi;
import com.to.base.ui.widget.adapter.BaseAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so that loadRecords can notify it after appending rows.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Next page to request, starting at 1. It advances after each parsed page, including the final
     * empty one.
     */
    private int pageNo = 1;
    /**
     * Shared list: the adapter renders it and loadRecords appends to it, so each addAll is
     * followed by notifyDataSetChanged to keep the view in step.
     */
    private List<PrizeConfig> records = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_record_list);
        TitleBarHelper.setupTitleBar(this, 0, findViewById(R.id.fl_title));
        findViewById(R.id.iv_back).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_no_records);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One formatter, captured by the adapter and reused for every row; creation times are
        // turned into dates with Date(long).
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        adapter = new BaseAdapter<PrizeConfig>(this, R.layout.to_recycler_item_withdraw_record, records) {
            @Override
            public void bindItem(CommonViewHolder holder, PrizeConfig model, int position) {
                // Padding is set on every bind because holders are recycled. A holder reused for
                // row 0 gets 28 dp, and one moved from row 0 to another row goes back to 12 dp;
                // left, right and bottom padding stay as they were.
                int topPadding = ScreenUtils.dpToPx(position == 0 ? 28.0f : 12.0f);
                View itemView = holder.itemView;
                itemView.setPadding(itemView.getPaddingLeft(), topPadding, itemView.getPaddingRight(), itemView.getPaddingBottom());
                holder.setText2(R.id.tv_timestamp, dateFormat.format(new Date(model.getCreateTime())));
                holder.setText2(R.id.tv_serial_num, getString(R.string.to_wd_apply_serial_num, model.getSerialNum()));
                holder.setText2(R.id.tv_cash_amount, getString(R.string.to_wd_plus_x_rmb, model.getAmount()));
                // The status text is shown exactly as the server sent it.
                holder.setText2(R.id.tv_status, model.getStatus());
            }
        };
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached, so the first page shows as soon as it arrives.
        loadRecords();
    }

    // loads page after page until a request returns no items or fails
    private void loadRecords() {
        // Every page request reads the current token and system user id again.
        SdkApi.getWithdrawList(UserInfoManager.getInstance().getToken(), UserInfoManager.getInstance().getUser().getSysUserId(), pageNo, new ItemCallback<String>() {

            @Override
            public void onItemSuccess(int code, String data) {
                PrizeConfigList successful = PrizeConfigList.fromJson(data);
                // A reply that can't be parsed, or that has no items list, ends loading without
                // showing the empty view.
                if (successful != null && successful.items != null) {
                    if (adapter != null) {
                        records.addAll(successful.items);
                        adapter.notifyDataSetChanged();
                        ++pageNo;
                        // Each request is made from the previous callback, so pages arrive in
                        // order and never overlap. Only a non-empty items list leads to another
                        // request.
                        if (!successful.items.isEmpty()) {
                            loadRecords();
                        }
                    }
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                // The empty view appears only when the very first page fails with this code;
                // failures on later pages keep the rows already shown.
                if (pageNo == 1 && 100015 == code) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        context.startActivity(intent);
    }
}
