package androidx.compose.runtime;

import java.util.concurrent.atomic.AtomicReference;

import threadmap.ThreadMap;
import threadmap.ThreadMaps;

public final class ThreadLocalHolder<T> {
    public Object value;
    public final AtomicReference<ThreadMap> slots = new AtomicReference<>(ThreadMaps.EMPTY);

    public ThreadLocalHolder() {
    }

    public final T getCurrentThreadValue() {
        // Reads the map once, so indexOf and values come from the same snapshot.
        ThreadMap threadMap = this.slots.get();
        // Looks up by the calling thread's id; a thread without a slot gets null.
        int index = threadMap.indexOf(Thread.currentThread().getId());
        if (index >= 0) {
            return (T) threadMap.values[index];
        }
        return null;
    }
}
