package com.lib.common.base.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class BaseFooterAdapterTest {

    @Test
    public void footerFollowsTheItemsOnlyWhenSet() {
        BaseFooterAdapter<String> adapter = new BaseFooterAdapter<String>(RuntimeEnvironment.getApplication(), 1,
                new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            public void convert(BaseViewHolder holder, String data) {
            }
        };
        assertEquals(2, adapter.getItemCount());
        adapter.setFooterLayout(android.R.layout.simple_list_item_1);
        adapter.appendData(Arrays.asList("c"));
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseFooterAdapter.TYPE_ITEM, adapter.getItemViewType(2));
        assertEquals(BaseFooterAdapter.TYPE_FOOTER, adapter.getItemViewType(3));
    }
}
