package app.function

/** A task's result handler: takes the result, returns what the task chain goes on with. */
interface ResultFunction : (Any?) -> Any
