package com.lanlevio.cleaner.ui.similar_pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHashUtilsTest {

    /** Left half black, right half white; columns come first in the hash. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                bitmap.setPixel(x, y, x < 4 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void similarPicturesHashAlikeAndOthersApart() {
        String small = ImageHashUtils.computeHash(halves());
        Bitmap touched = halves();
        touched.setPixel(0, 0, Color.DKGRAY);
        String near = ImageHashUtils.computeHash(touched);
        assertEquals("00000000ffffffff", small);
        assertEquals(0, ImageHashUtils.hammingDistance(small, near));

        Bitmap flat = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.GRAY);
        String other = ImageHashUtils.computeHash(flat);
        assertEquals("ffffffffffffffff", other);
        assertEquals(8, ImageHashUtils.hammingDistance(small, other));
    }

    @Test
    public void buildItemKeepsAverageGrayAndRecyclesInput() {
        Bitmap bitmap = halves();
        SimilarPicItem item = ImageHashUtils.buildItem(bitmap, "/sdcard/a.png", 10L, "1");
        assertEquals("00000000ffffffff", item.getHash());
        assertEquals(127, item.getAvgGray());
        assertTrue(bitmap.isRecycled());
        assertEquals(76, ImageHashUtils.toGray(Color.RED));
    }
}
