/*
 * Kotlin Random subclass that delegates to a supplied java.util.Random.
 */
package app.random;

import kotlin.random.Random;

public abstract class JavaBackedRandom extends Random {
    abstract public java.util.Random javaRandom();

    public final int nextInt2(){return javaRandom().nextInt();}
}
