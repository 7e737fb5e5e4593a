package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.to.tosdk.R;
import com.to.withdraw.widget.WithdrawWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.withdraw2.WithdrawWidgetManager;

/** The withdraw widget shows the coins towards the next tier once it is added. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawWidgetTest extends WithdrawTestBase {

    @Test
    public void addedWidgetShowsCoinsFromServer() {
        login();
        serverUser().gold = 4000;
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WithdrawWidgetProvider.class, R.layout.to_widget_withdraw);
        new WithdrawWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertTrue(WithdrawWidgetManager.getInstance().hasWidgetAdded());

        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
        String expected = app.getString(R.string.to_wd_widget_coins, 4000, 10000);
        await(() -> expected.contentEquals(((TextView) widgets.getViewFor(id).findViewById(R.id.tv_widget_coins)).getText()));
        assertEquals(app.getString(R.string.to_wd_widget_count, 0),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_widget_count)).getText().toString());
    }

    @Test
    public void emptyTargetGoldStillUpdatesWidget() {
        backend.register("getWithdrawWidgetsConfig", (req, state) -> JsonParser.parseString(
                "{\"totalWithdrawCount\":2,\"withdrawConfigBo\":{\"gold\":\"\"},\"redpacketInfoBo\":{\"leftGold\":4000}}"));
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WithdrawWidgetProvider.class, R.layout.to_widget_withdraw);
        new WithdrawWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));

        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
        String expected = app.getString(R.string.to_wd_widget_count, 2);
        await(() -> expected.contentEquals(((TextView) widgets.getViewFor(id).findViewById(R.id.tv_widget_count)).getText()));
    }
}
