/*
 * Checks that CpuTempReader reports the hottest thermal zone in whole degrees, reading from a
 * temporary folder set as thermalDir. Each zone is a folder holding a temp file in thousandths of
 * a degree.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CpuTempReaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private void zone(String name, String temp) throws IOException {
        File zone = dir.newFolder(name);
        try (FileWriter writer = new FileWriter(new File(zone, "temp"))) {
            writer.write(temp);
        }
    }

    @Test
    public void hottestZoneInWholeDegreesAndZeroWhenUnknown() throws IOException {
        CpuTempReader.thermalDir = dir.getRoot().getPath();
        // No zone folders exist yet, so the reading is 0.
        assertEquals(0, CpuTempReader.readTemp());
        zone("thermal_zone0", "41000\n");
        zone("thermal_zone1", "63500\n");
        zone("thermal_zone2", "bad\n");
        zone("cooling_device0", "90000\n");
        // 63500 gives 63, cut to whole degrees. The bad entry adds nothing, and cooling_device0 is
        // not a thermal zone, so its 90000 is not counted.
        assertEquals(63, CpuTempReader.readTemp());
        assertEquals(63, CpuTempReader.getCpuTemperature());
    }
}
