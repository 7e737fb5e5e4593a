package com.lib.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void formatFileSizePicksTheUnit() {
        assertEquals("512B", FileUtils.formatFileSize(512));
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
        assertEquals("10.00MB", FileUtils.formatFileSize(10485760));
        assertEquals("2.00GB", FileUtils.formatFileSize(2L * 1024 * 1024 * 1024));
    }
}
