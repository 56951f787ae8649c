/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.elrolia.easypadhai;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.elrolia.easypadhai.permission.C2D_MESSAGE";
    }
}
