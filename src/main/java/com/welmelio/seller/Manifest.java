/*
 * Exposes a custom permission name as a compile-time string constant.
 */
package com.welmelio.seller;

public final class Manifest {
    public static final class permission {
        public static final String seller="getui.permission.GetuiService.com.welmelio.seller";
    }
}
