package unnamed;

import android.app.Activity;

import com.telnevio.aihomepad.util.ProgressUtil;
import com.telnevio.aihomepad.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A screen's request: the busy indicator while it runs, a failure told to the user, and done()
 * once it has completed.
 */
abstract class ProgressObserver implements Observer<Object> {

    final Activity activity;

    ProgressObserver(Activity activity) {
        this.activity = activity;
    }

    abstract void done();

    @Override
    public void onSubscribe(Disposable d) {
        ProgressUtil.show(activity);
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        ProgressUtil.dismiss();
        ToastUtil.showText(activity, e.getMessage());
    }

    @Override
    public void onComplete() {
        ProgressUtil.dismiss();
        done();
    }
}
