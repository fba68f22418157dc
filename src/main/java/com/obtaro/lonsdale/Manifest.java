/*
 * Declares a nested permission class with no members, so no constants.
 */
package com.obtaro.lonsdale;

public final class Manifest {
    public static final class permission {
    }
}
