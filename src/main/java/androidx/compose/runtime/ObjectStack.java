package androidx.compose.runtime;

public final class ObjectStack {
    public int size;
    public final Object items = new Object[256];

    public ObjectStack(int i) {
    }

    /**
     * Once all 256 slots are filled, the node is dropped and size stays unchanged.
     */
    public final void push(Object node) {
        int i = this.size;
        Object obj = this.items;
        if (i < ((Object[]) obj).length) {
            ((Object[]) obj)[this.size] = node;
            this.size = i + 1;
        }
    }
}
