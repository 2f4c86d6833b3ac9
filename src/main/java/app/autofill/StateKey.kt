package app.autofill

class StateKey {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is StateKey) return false
        return true
    }

    /**
     * Putting a StateKey into a hash set or using it as a hash map key throws.
     */
    override fun hashCode(): Int {
        // All instances are equal; hashing is not supported.
        throw NullPointerException()
    }
}
