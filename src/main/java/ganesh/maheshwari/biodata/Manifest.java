/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package ganesh.maheshwari.biodata;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="ganesh.maheshwari.biodata.permission.C2D_MESSAGE";
    }
}
