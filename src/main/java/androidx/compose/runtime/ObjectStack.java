package androidx.compose.runtime;

import java.util.Arrays;

public final class ObjectStack {
    public int size;
    public Object items;

    public ObjectStack(int i) {
        this.items = new Object[i];
    }

    /**
     * Once all slots are filled, the slots are doubled before the node is added.
     */
    public final void push(Object node) {
        int i = this.size;
        Object obj = this.items;
        if (i == ((Object[]) obj).length) {
            obj = Arrays.copyOf((Object[]) obj, Math.max(2 * i, 1));
            this.items = obj;
        }
        ((Object[]) obj)[this.size] = node;
        this.size = i + 1;
    }
}
