/*
 * Holds the app's C2D_MESSAGE permission name as a string constant in a nested class.
 */
package com.calvara.powermaxoptimizer;

public final class Manifest
{
    public Manifest() {
    }

    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.calvara.powermaxoptimizer.permission.C2D_MESSAGE";
    }
}
