// Stand-in for Firebase components' value provider.
package inject;

public interface ValueProvider {
    Object get();
}
