// Stand-in for GroupedRecyclerViewAdapter under the obfuscated names the code calls (com.donkingliang.groupedadapter), not served.
package com.donkingliang.groupedadapter.volatile_;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class static__2 extends GroupedRecyclerViewAdapter {

    public static final int throws__3 = TYPE_HEADER;
    public static final int import__3 = TYPE_FOOTER;

    protected Context for__4;

    public static__2(Context context) {
        super(context);
        for__4 = context;
    }

    /** Group count. */
    public abstract int strictfp__7();

    /** Children of a group. */
    public abstract int class__6(int groupPosition);

    /** Header layout. */
    public abstract int byte__4(int viewType);

    /** Child layout. */
    public abstract int default__7(int viewType);

    /** Footer layout. */
    public abstract int new__5(int viewType);

    /** Has a header. */
    public abstract boolean super__3(int groupPosition);

    /** Has a footer. */
    public abstract boolean throw__3(int groupPosition);

    /** Binds a footer. */
    public abstract void static__16(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition);

    /** Binds a header. */
    public abstract void strictfp__8(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition);

    /** Binds a child. */
    public abstract void static__17(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition, int childPosition);

    /** notifyDataChanged. */
    public void for__5() {
        notifyDataChanged();
    }

    @Override
    protected BaseViewHolder createViewHolder(View itemView) {
        return new com.donkingliang.groupedadapter.for_.static__2(itemView);
    }

    @Override
    public int getGroupCount() {
        return strictfp__7();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return class__6(groupPosition);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return super__3(groupPosition);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return throw__3(groupPosition);
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return byte__4(viewType);
    }

    @Override
    public int getFooterLayout(int viewType) {
        return new__5(viewType);
    }

    @Override
    public int getChildLayout(int viewType) {
        return default__7(viewType);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        strictfp__8((com.donkingliang.groupedadapter.for_.static__2) holder, groupPosition);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        static__16((com.donkingliang.groupedadapter.for_.static__2) holder, groupPosition);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        static__17((com.donkingliang.groupedadapter.for_.static__2) holder, groupPosition, childPosition);
    }
}
