// Stand-in for the analytics SDK (not served): records each event in this process instead of
// sending it.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private final List<String> events = new ArrayList<>();

    public static EventTracker getInstance() {
        return instance;
    }

    public void onEvent(Context context, String name) {
        events.add(name);
    }

    /** The recorded event names, oldest first. */
    public List<String> getEvents() {
        return events;
    }
}
