// Stand-in for Crashlytics' native component; no member is used.
package connector;

public interface Connector {
}
