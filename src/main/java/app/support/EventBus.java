package app.support;

import java.util.Observable;

/**
 * The app-wide message bus. Screens observe it; post() hands a message to every observer
 * (for example 10: logged in elsewhere, so log out).
 */
public class EventBus extends Observable {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object message) {
        setChanged();
        notifyObservers(message);
    }
}
