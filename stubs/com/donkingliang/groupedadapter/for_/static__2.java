// Stand-in for GroupedRecyclerViewAdapter's holder under the obfuscated names the code calls (com.donkingliang.groupedadapter), not served.
package com.donkingliang.groupedadapter.for_;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class static__2 extends BaseViewHolder {

    public static__2(View itemView) {
        super(itemView);
    }

    public static__2 static__9(int id, Drawable drawable) {
        setImageDrawable(id, drawable);
        return this;
    }

    public static__2 volatile__4(int id, int res) {
        setImageResource(id, res);
        return this;
    }
}
