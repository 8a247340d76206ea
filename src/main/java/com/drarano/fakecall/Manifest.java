/*
 * Holds one permission name as a string constant in a nested class.
 */
package com.drarano.fakecall;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ladybug.hero.miraculous.call_app.permission.C2D_MESSAGE";
    }
}
