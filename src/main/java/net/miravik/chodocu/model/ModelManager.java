/*
 * Holds a mutable, process-wide subscription type that starts at 0.
 */
package net.miravik.chodocu.model;

public class ModelManager {
    public static int mTypeSubscription = 0;
}
