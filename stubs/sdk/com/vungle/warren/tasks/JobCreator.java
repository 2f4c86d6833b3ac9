/*
 * Stand-in for the Vungle SDK's job factory (not served here): no members are called.
 */
package com.vungle.warren.tasks;

public interface JobCreator {
}
