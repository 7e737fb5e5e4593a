/*
 * Backs a RecyclerView adapter with a list of ViewBean entries, each pairing a view type with an
 * optional payload and an int state. getItemCount and getItemViewType read that list, so
 * subclasses can choose a layout per type, while ofType and of build the entries. A missing list
 * behaves as an empty one.
 */
package com.lib.common.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 无效类型，getItemViewType负责返回使用，区分viewType
     */
    public static final int INVALID_TYPE = -1;

    /**
     * 数据适配体
     */
    protected List<ViewBean> data;

    /**
     * Builds an entry that only marks a view type, with a null payload and state 0.
     */
    public static ViewBean ofType(int type) {
        return new ViewBean(type, null);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end yield INVALID_TYPE instead of throwing; with three entries,
        // position 3 returns -1.
        if (data != null && position < data.size()) {
            return data.get(position).type;
        }
        return INVALID_TYPE;
    }

    /**
     * The first call adopts the caller's list object itself; later calls empty that same list and
     * copy the new entries in. No notify call is made here, so the RecyclerView is not told of the
     * change by this method.
     */
    public void setData(List<ViewBean> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.clear();
            this.data.addAll(data);
        }
    }

    public ViewBean getItem(int position) {
        if (data == null || data.size() <= position) {
            return null;
        }
        return data.get(position);
    }

    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public static ViewBean of(int type, Object data) {
        return new ViewBean(type, data);
    }

    public static class ViewBean {

        private int type;

        private Object bean;

        private int state;

        public ViewBean(int type, Object bean) {
            this.type = type;
            this.bean = bean;
        }

        public ViewBean(int type, Object bean, int state) {
            this.type = type;
            this.bean = bean;
            this.state = state;
        }

        public int getState() {
            return state;
        }

        @Override
        public String toString() {
            return "ViewBean{" +
                    "type=" + type +
                    ", bean=" + bean +
                    ", mState=" + state +
                    '}';
        }

        public int getType() {
            return type;
        }

        public <T> T getBean() {
            return bean == null ? null : (T) bean;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
