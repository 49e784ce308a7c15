package com.ixvidex.security.mgr;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerTemperatureTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void temperaturesAndDropsFollowTheLocalUnit() {
        ScanManager manager = ScanManager.getInstance();
        Locale.setDefault(Locale.UK);
        assertEquals("52\u00B0C", manager.formatTemperature(55 - manager.getDroppedTemperature(3)) + manager.getUnit());
        assertEquals("10", manager.formatDroppedTemperature(14));
        Locale.setDefault(Locale.US);
        assertEquals("122\u00B0F", manager.formatTemperature(50) + manager.getCpuState());
        assertEquals("5", manager.formatDroppedTemperature(3));
    }
}
