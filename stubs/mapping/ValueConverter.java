// Stand-in for Firebase Realtime Database's value mapping: converts a value to plain Java types.
package mapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import database.DatabaseException;

public final class ValueConverter {
    private ValueConverter() {
    }

    /**
     * null, String, Boolean and Number pass through; Maps (with String keys) and Lists are
     * copied with their values converted; anything else throws DatabaseException.
     */
    public static Object toNodeValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Number) {
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                copy.put((String) entry.getKey(), toNodeValue(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(toNodeValue(item));
            }
            return copy;
        }
        // Firebase would turn a custom class into a map through its getters and public fields;
        // here any such object throws.
        throw new DatabaseException("Cannot convert " + value.getClass().getName()
                + " to a database value");
    }
}
