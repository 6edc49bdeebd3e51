package util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A listener list. With hasArgs, the last notified arguments are kept and replayed to a listener
 * added later, so a late listener still hears the current state.
 */
public abstract class ObserverBase<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();
    private final boolean hasArgs;
    private volatile Object[] lastArgs;

    public ObserverBase(boolean hasArgs) {
        this.hasArgs = hasArgs;
    }

    public abstract void dispatch(T listener, Object[] args);

    public void addListener(T listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Object[] args = lastArgs;
        if (hasArgs && args != null) {
            dispatch(listener, args);
        }
    }

    public void notifyListeners(Object... args) {
        notifyListenersWithArgs(args);
    }

    public void notifyListenersWithArgs(Object[] args) {
        if (hasArgs) {
            lastArgs = args;
        }
        for (T listener : listeners) {
            dispatch(listener, args);
        }
    }
}
