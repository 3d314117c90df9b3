package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import kotlin.Pair;

/**
 * The app's bus for the swipe-back gesture: the host activity posts (phase, horizontal offset),
 * phase 0 for press, 1 for move, 2 for release, and the tabs move their pop pages with it.
 */
public class EventBus2 {

    private static final EventBus2 DEFAULT = new EventBus2();

    private final PublishSubject<Pair<Integer, Float>> subject = PublishSubject.create();

    public static EventBus2 getDefault() {
        return DEFAULT;
    }

    public void post(Pair<Integer, Float> event) {
        subject.onNext(event);
    }

    public Disposable subscribe(Consumer<Pair<Integer, Float>> consumer) {
        return subject.subscribe(consumer);
    }
}
