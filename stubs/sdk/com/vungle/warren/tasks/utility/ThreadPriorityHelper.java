/*
 * Stand-in for the Vungle SDK's thread priority helper interface (not served here): no members are
 * called.
 */
package com.vungle.warren.tasks.utility;

public interface ThreadPriorityHelper {
}
