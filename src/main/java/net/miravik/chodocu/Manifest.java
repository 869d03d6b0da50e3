/*
 * Holds the C2D_MESSAGE permission name as a string constant for use in code.
 */
package net.miravik.chodocu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.equize.hotvideo2018.permission.C2D_MESSAGE";
    }
}
