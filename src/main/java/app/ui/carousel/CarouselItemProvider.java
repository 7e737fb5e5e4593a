/*
 * Supplies a carousel its item count and a view per position.
 */
package app.ui.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CarouselItemProvider {
    int getCount();
    View createView(int pos, Context context, ViewGroup container);
}
