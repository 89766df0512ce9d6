// Stand-in for Fabric API's Event: the listeners of one callback, called through its invoker.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class Event<T> {
    protected final List<T> handlers = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        handlers.add(listener);
    }

    public abstract T invoker();

    /** Asks the listeners in turn: the first answer that is not a pass, else the pass. */
    protected <R> R firstNotPass(Function<T, R> ask, Predicate<R> isPass, R pass) {
        for (T handler : handlers) {
            R result = ask.apply(handler);
            if (!isPass.test(result)) return result;
        }
        return pass;
    }
}
