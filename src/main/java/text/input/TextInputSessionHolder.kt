/*
 * Pairs a platform text input service with an atomic session reference that starts null.
 */
package text.input

import java.util.concurrent.atomic.AtomicReference

internal class TextInputSessionHolder(
    private val platformService: PlatformTextInputService,
) {
    private val sessionReference = AtomicReference<Any?>(null)
}
