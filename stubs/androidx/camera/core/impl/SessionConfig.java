// Stand-in for CameraX's session config; no member is used.
package androidx.camera.core.impl;

public final class SessionConfig {
}
