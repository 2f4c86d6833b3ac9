/*
 * Stand-in for the Realtime Database's Path (the SDK is not served here): child(path) appends a
 * path, getFront() is the first key, getBack() the last, contains(other) tells whether this path
 * is or is an ancestor of the other. Paths sort segment by segment.
 */
package com.google.firebase.database.core;

import com.google.firebase.database.snapshot.ChildKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Path implements Comparable<Path> {
    private final String[] segments;

    public Path(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        segments = parts.toArray(new String[0]);
    }

    private Path(String[] segments) {
        this.segments = segments;
    }

    public String[] segments() {
        return segments.clone();
    }

    public boolean isEmpty() {
        return segments.length == 0;
    }

    public Path child(Path child) {
        String[] joined = Arrays.copyOf(segments, segments.length + child.segments.length);
        System.arraycopy(child.segments, 0, joined, segments.length, child.segments.length);
        return new Path(joined);
    }

    public ChildKey getFront() {
        return isEmpty() ? null : new ChildKey(segments[0]);
    }

    public ChildKey getBack() {
        return isEmpty() ? null : new ChildKey(segments[segments.length - 1]);
    }

    public boolean contains(Path other) {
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
    public int compareTo(Path other) {
        for (int i = 0; i < Math.min(segments.length, other.segments.length); i++) {
            // Segments compare as plain strings, so "10" sorts before "9"; the SDK's keys put
            // integer-like keys first, in numeric order.
            int order = segments[i].compareTo(other.segments[i]);
            if (order != 0) {
                return order;
            }
        }
        return Integer.compare(segments.length, other.segments.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && Arrays.equals(segments, ((Path) o).segments);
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
