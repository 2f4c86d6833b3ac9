/*
 * Stand-in for the Realtime Database's Path (the SDK is not served here), named as the code calls
 * it: e(child) appends a path, i() is the first key, q() the last, h(other) tells whether this path
 * contains (is or is an ancestor of) the other. Paths sort segment by segment.
 */
package o9;

import com.google.firebase.database.snapshot.ChildKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class h_2 implements Comparable<h_2> {
    private final String[] segments;

    public h_2(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        segments = parts.toArray(new String[0]);
    }

    private h_2(String[] segments) {
        this.segments = segments;
    }

    public String[] segments() {
        return segments.clone();
    }

    public boolean isEmpty() {
        return segments.length == 0;
    }

    public h_2 e(h_2 child) {
        String[] joined = Arrays.copyOf(segments, segments.length + child.segments.length);
        System.arraycopy(child.segments, 0, joined, segments.length, child.segments.length);
        return new h_2(joined);
    }

    public ChildKey i() {
        return isEmpty() ? null : new ChildKey(segments[0]);
    }

    public ChildKey q() {
        return isEmpty() ? null : new ChildKey(segments[segments.length - 1]);
    }

    public boolean h(h_2 other) {
        if (segments.length > other.segments.length) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals(other.segments[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(h_2 other) {
        for (int i = 0; i < Math.min(segments.length, other.segments.length); i++) {
            int order = segments[i].compareTo(other.segments[i]);
            if (order != 0) {
                return order;
            }
        }
        return Integer.compare(segments.length, other.segments.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof h_2 && Arrays.equals(segments, ((h_2) o).segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments);
    }

    @Override
    public String toString() {
        return isEmpty() ? "/" : "/" + String.join("/", segments);
    }
}
