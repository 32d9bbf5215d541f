package com.norvaza;

/**
 * Holds the package-scoped permission name used for GCM delivery.
 */
public final class Manifest {
    public static final class permission {

        // Permission to receive remote notifications from Google Play Services
        public static final String C2D_MESSAGE = "com.norvaza.permission.C2D_MESSAGE";
    }
}
