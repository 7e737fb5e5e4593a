package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.fragment.main.MainToolsFragment;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ad.AdTestSupport;
import app.config.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CctvDetectActivityTest {

    @Test
    public void rewardVideoUnlocksTheCctvCheckAndItsResult() {
        AdTestSupport.storeScene(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId(), "2", "reward-1");
        RemoteConfig.init();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainToolsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tools = host.findViewById(R.id.rcv);
        RecyclerView.Adapter adapter = tools.getAdapter();
        View cctv = null;
        String title = host.getString(R.string.main_cctv_title);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(tools, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (title.contentEquals(((TextView) row.itemView.findViewById(R.id.tv_title)).getText())) cctv = row.itemView;
        }
        cctv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        while (started != null && !CctvDetectActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("观看完成-解锁功能", ShadowToast.getTextOfLatestToast());
        assertTrue(started.getBooleanExtra("intent_key_need_detect", false));

        CctvDetectActivity detect = Robolectric.buildActivity(CctvDetectActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detect.getSupportFragmentManager().findFragmentById(R.id.fragment_detect));
        detect.showCleanResult();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, detect.findViewById(R.id.fragment_detect).getVisibility());
        assertNotNull(detect.getSupportFragmentManager().findFragmentById(R.id.fragment_result));
    }
}
