package app.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppIconLoader2Test {

    @Test
    public void sizesReadAsValueAndUnit() {
        assertEquals("0B", AppIconLoader2.formatSize(0));
        assertEquals("1023B", AppIconLoader2.formatSize(1023));
        assertEquals("2KB", AppIconLoader2.formatSize(1536));
        assertEquals("5.0", AppIconLoader2.formatSizeValue(5 * 1024 * 1024));
        assertEquals("MB", AppIconLoader2.formatSizeUnit(5 * 1024 * 1024));
        assertEquals("1.5GB", AppIconLoader2.formatSize(3L * 512 * 1024 * 1024));
    }
}
