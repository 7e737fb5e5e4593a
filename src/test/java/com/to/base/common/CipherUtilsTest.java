package com.to.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class CipherUtilsTest {

    @Test
    public void storedAndSentTextRoundTrips() {
        String json = "{\"nickName\":\"王\",\"coins\":1200}";
        String stored = CipherUtils.encrypt(json);
        assertNotEquals(json, stored);
        assertEquals(json, CipherUtils.decrypt(stored));

        String body = CipherUtils.encrypt(json, "YOUR_ENCRYPT_KEY");
        assertEquals(json, CipherUtils.decrypt(body, "YOUR_ENCRYPT_KEY"));
        assertEquals("", CipherUtils.decrypt(""));
    }
}
