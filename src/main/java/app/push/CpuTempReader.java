package app.push;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The CPU temperature in whole degrees Celsius, the highest of the thermal zones
 * (/sys/class/thermal/thermal_zone*&#47;temp, in milli-degrees on most devices). 0 when unknown.
 */
public class CpuTempReader {
    static String thermalDir = "/sys/class/thermal";

    public static int readTemp() {
        int max = 0;
        File[] zones = new File(thermalDir).listFiles();
        if (zones == null) {
            return 0;
        }
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                int value = Integer.parseInt(reader.readLine().trim());
                if (value > 1000) {
                    value = value / 1000;
                }
                max = Math.max(max, value);
            } catch (Exception e) {
                // zone without a readable temperature
            }
        }
        return max;
    }

    public static int getTemp() {
        return readTemp();
    }

    public static int getCpuTemperature() {
        return readTemp();
    }
}
