package unnamed;

import androidx.fragment.app.Fragment;

import com.telnevio.aihomepad.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A control command from a tab, such as running a scene; a failure is told to the user.
 */
public class SceneControlObserver implements Observer<Object> {

    private final Fragment fragment;

    public SceneControlObserver(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.showText(fragment.getContext(), e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
