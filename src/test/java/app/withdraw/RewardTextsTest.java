package app.withdraw;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import com.to.tosdk.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** The rewards module's texts: no string or layout text is still the English words of its name or a view's id. */
@RunWith(RobolectricTestRunner.class)
public class RewardTextsTest {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Test
    public void noPlaceholderTexts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Field field : R.string.class.getFields()) {
            String text = activity.getString(field.getInt(null)).replaceAll("%\\d\\$[sd]", "").trim();
            assertFalse(field.getName() + ": " + text,
                    field.getName().startsWith("to_") && text.matches("[a-z0-9 ]*[a-z]{2}[a-z0-9 ]*"));
        }
        for (Field field : R.layout.class.getFields()) {
            XmlResourceParser layout = field.getName().startsWith("to_") ? activity.getResources().getLayout(field.getInt(null)) : null;
            while (layout != null && layout.next() != XmlPullParser.END_DOCUMENT) {
                int id = layout.getEventType() == XmlPullParser.START_TAG ? layout.getAttributeResourceValue(ANDROID, "id", 0) : 0;
                assertFalse(field.getName(), id != 0
                        && activity.getResources().getResourceEntryName(id).equals(layout.getAttributeValue(ANDROID, "text")));
            }
        }
    }
}
