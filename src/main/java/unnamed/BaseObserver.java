package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that hands each value to onSuccess and ends with onFinish, whether the stream
 * completes or fails; a subclass that overrides onError decides itself whether to finish.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T t);

    public abstract void onFinish();
}
