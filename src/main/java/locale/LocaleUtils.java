package locale;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * The device's country in lower case when it is one of the candidates, else the default. On a
     * de_AT device, {"de", "at", "ch"} gives "at".
     */
    public static String pickCountry(String[] candidates, String defaultCountry) {
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (candidate.equals(country)) {
                return candidate;
            }
        }
        return defaultCountry;
    }
}
