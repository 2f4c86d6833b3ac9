/*
 * A coroutine context element whose default key is one shared Key instance, so such elements
 * replace one another in a context.
 */
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;

public interface ContextElement extends CoroutineContext.Element {

    public final class Key implements CoroutineContext.Key<ContextElement> {
        public static final Key instance = new Key();
    }

    @Override
    default CoroutineContext.Key<?> getKey() {
        return Key.instance;
    }
}
