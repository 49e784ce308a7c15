/*
 * Checks the byte-size text from AppUtils in 1024-based steps. Bytes and KB show no decimal, so
 * 1536 rounds to 2KB. MB and GB keep one digit, so 5 MiB reads 5.0 and 1.5 GiB reads 1.5GB.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void sizesReadAsValueAndUnit() {
        assertEquals("0B", AppUtils.formatSize(0));
        assertEquals("1023B", AppUtils.formatSize(1023));
        assertEquals("2KB", AppUtils.formatSize(1536));
        assertEquals("5.0", AppUtils.formatSizeValue(5 * 1024 * 1024));
        assertEquals("MB", AppUtils.formatSizeUnit(5 * 1024 * 1024));
        assertEquals("1.5GB", AppUtils.formatSize(3L * 512 * 1024 * 1024));
    }
}
