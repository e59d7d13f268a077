// Stand-in for Crashlytics' native-component deferred proxy: holds the component once it
// becomes available.
package components;

import java.util.concurrent.atomic.AtomicReference;

import connector.Connector;

public class DeferredProxy {

    public final AtomicReference<Connector> delegate = new AtomicReference<>();
}
