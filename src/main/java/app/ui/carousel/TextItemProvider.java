/*
 * Builds carousel pages from a list of strings, each page a fresh inflation of the given layout
 * with the string put into its tv_content text view.
 */
package app.ui.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

public class TextItemProvider implements CarouselItemProvider {
    private List<String> items;
    private int layoutId;

    public TextItemProvider(List<String> items) {
        this(items, R.layout.to_item_carousel_view);
    }

    public TextItemProvider(List<String> items, int layoutId) {
        // The list is kept as passed, so later changes to it show up in getCount and createView.
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View createView(int pos, Context context, ViewGroup container) {
        // Inflating with a null root returns the layout's own root view without parent layout
        // params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        TextItemViewHolder holder = new TextItemViewHolder(itemView);
        holder.textView.setText(items.get(pos));
        return itemView;
    }

    class TextItemViewHolder {
        TextView textView;

        TextItemViewHolder(View itemView) {
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
