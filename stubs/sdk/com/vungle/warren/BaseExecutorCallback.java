/*
 * Stand-in for the Vungle SDK's executor-bound callback base (not served here): subclasses keep the
 * executor and the callback themselves.
 */
package com.vungle.warren;

import java.util.concurrent.ExecutorService;

public class BaseExecutorCallback {
    public BaseExecutorCallback(ExecutorService executorService, EventCallback eventCallback) {
    }
}
