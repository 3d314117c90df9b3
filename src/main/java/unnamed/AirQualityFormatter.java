package unnamed;

import com.telnevio.aihomehd.pro.R;

/**
 * The air quality word (a string resource) for an air sensor's reading, as the zone page shows
 * it; a reading that is not a number gives "--".
 */
public class AirQualityFormatter {

    /**
     * PM2.5 in µg/m³: up to 35 good, up to 75 moderate, above that poor.
     */
    public static int formatPm25(String value) {
        return level(value, 35f, 75f);
    }

    /**
     * Formaldehyde in mg/m³: up to 0.08 good, up to 0.1 (the indoor limit) moderate, above that
     * poor.
     */
    public static int formatHcho(String value) {
        return level(value, 0.08f, 0.1f);
    }

    private static int level(String value, float good, float moderate) {
        if (value == null) {
            return R.string.air_unknown;
        }
        float reading;
        try {
            reading = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return R.string.air_unknown;
        }
        if (reading <= good) {
            return R.string.air_good;
        }
        return reading <= moderate ? R.string.air_moderate : R.string.air_poor;
    }
}
