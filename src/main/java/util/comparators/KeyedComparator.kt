/*
 * Orders arbitrary objects according to mode, with payload holding either a value comparator or an
 * array of key selectors.
 */
package util.comparators

class KeyedComparator(
    private val payload: Any?,
    private val mode: Int,
) : java.util.Comparator<Any?> {
    // Mode 0 compares map entries by value; any other mode compares by each selector in turn.
    override fun compare(o1: Any?, o2: Any?): Int =
        when (mode) {
            0 -> (payload as java.util.Comparator<Any?>).compare((o1 as Map.Entry<*, *>).value, (o2 as Map.Entry<*, *>).value)
            else -> {
                var result = 0
                // The first selector giving a nonzero result decides, with nulls sorting first. If
                // all keys are equal or there are no selectors, the result is 0.
                for (selector in payload as Array<(Any?) -> Comparable<*>?>) {
                    val diff = compareValues(selector(o1), selector(o2))
                    if (diff != 0) {
                        result = diff
                        break
                    }
                }
                result
            }
        }
}
