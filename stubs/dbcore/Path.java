// Stand-in for Firebase Realtime Database's Path: an immutable list of segment names.
package dbcore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import snapshot.ChildKey;

public final class Path {
    public static final Path EMPTY = new Path(Collections.<String>emptyList());

    private final List<String> segments;

    private Path(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    /**
     * The path below this one: childPath is split on "/", and empty segments are dropped.
     */
    public Path child(String childPath) {
        List<String> list = new ArrayList<>(segments);
        for (String segment : childPath.split("/")) {
            if (!segment.isEmpty()) {
                list.add(segment);
            }
        }
        return list.size() == segments.size() ? this : new Path(list);
    }

    /**
     * The first segment, or null for the root.
     */
    public ChildKey getFront() {
        return segments.isEmpty() ? null : new ChildKey(segments.get(0));
    }

    /**
     * The last segment, or null for the root.
     */
    public ChildKey getBack() {
        return segments.isEmpty() ? null : new ChildKey(segments.get(segments.size() - 1));
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Path && ((Path) other).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    /**
     * "/a/b", or "/" for the root.
     */
    @Override
    public String toString() {
        if (segments.isEmpty()) {
            return "/";
        }
        StringBuilder builder = new StringBuilder();
        for (String segment : segments) {
            builder.append('/').append(segment);
        }
        return builder.toString();
    }
}
