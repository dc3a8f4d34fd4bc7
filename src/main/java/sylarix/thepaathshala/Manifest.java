/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package sylarix.thepaathshala;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "sylarix.thepaathshala.permission.C2D_MESSAGE";
    }
}
