// Stand-in for Firebase Realtime Database's value validation: only plain JSON-like values can be
// written.
package validation;

import java.util.List;
import java.util.Map;

import database.DatabaseException;

import dbcore.Path;

public final class ValueValidator {
    private final Path path;

    public ValueValidator(Path path) {
        this.path = path;
    }

    /**
     * Accepts null, String, Boolean, Number, and Maps and Lists of those; anything else throws
     * DatabaseException.
     */
    public void validate(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Number) {
            return;
        }
        if (value instanceof Map) {
            for (Object item : ((Map<?, ?>) value).values()) {
                validate(item);
            }
            return;
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                validate(item);
            }
            return;
        }
        throw new DatabaseException("Invalid value at " + path + ": " + value.getClass().getName()
                + " cannot be written to the database");
    }
}
