// Stand-in for Firebase Realtime Database's key validation of values about to be written.
package dbutil;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import database.DatabaseException;

public final class PathValidator {
    /**
     * Unlike Firebase, whose key check also refuses '/', control characters and empty keys, this
     * pattern lets those through.
     */
    public static final Pattern PATTERN = Pattern.compile("[\\[\\]\\.#\\$]");

    private PathValidator() {
    }

    /**
     * Map keys, at any depth, must not contain '.', '#', '$', '[' or ']'. The special keys
     * ".value", ".priority" and ".sv" are allowed.
     */
    public static void validateValue(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                boolean special = key.equals(".value") || key.equals(".priority") || key.equals(".sv");
                if (!special && PATTERN.matcher(key).find()) {
                    throw new DatabaseException("Invalid key: " + key
                            + ". Keys must not contain '.', '#', '$', '[', or ']'");
                }
                validateValue(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                validateValue(item);
            }
        }
    }
}
