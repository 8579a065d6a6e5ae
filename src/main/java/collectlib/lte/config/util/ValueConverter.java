package collectlib.lte.config.util;

/**
 * Lenient conversions of the loosely typed values in the collected field maps.
 */
public final class ValueConverter {

    private ValueConverter() {
    }

    /**
     * The value as text; "" for null.
     */
    public static String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The value as trimmed text; "" for null.
     */
    public static String getText(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    /**
     * The value as a number: numbers as they are, numeric text parsed; 0 otherwise.
     */
    public static double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return 0d;
    }

    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return (int) toNumber(value);
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
                return (long) toNumber(value);
            }
        }
        return 0L;
    }
}
