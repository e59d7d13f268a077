package app.ui;

/**
 * Lists the one permission, camera access, as a string array.
 */
public final class CameraPermissions {
    public static final String[] cameraPermissions = {"android.permission.CAMERA"};
}
