/*
 * Puts a gate in front of BaseAdapter's click dispatch: filter gets the tapped position and its
 * item, and only a true result lets the listeners run.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class FilteredAdapter<T> extends BaseAdapter<T> {

    public FilteredAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (filter((Integer) v.getTag(), items.get((Integer) v.getTag()))) {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * By default every click passes; override to return false for positions that should not notify
     * the listeners.
     */
    public boolean filter(int viewTag, T object) {
        return true;
    }
}
