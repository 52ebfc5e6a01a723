/*
 * Holds the C2D_MESSAGE permission name, scoped to this package, as a constant.
 */
package il.co.zalvolio.chackbox;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="il.co.zalvolio.chackbox.permission.C2D_MESSAGE";
    }
}
