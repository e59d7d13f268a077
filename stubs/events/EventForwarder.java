// Stand-in for Crashlytics' analytics proxy, which passes each event on to its receiver.
package events;

import android.os.Bundle;

public class EventForwarder {

    public Receiver receiver;

    public interface Receiver {
        void onEvent(String name, Bundle params);
    }
}
