package unnamed;

import android.app.Activity;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.util.ToastUtil;

/**
 * Removes the current home from the user's homes (the service then reloads the account); the user
 * is told how it went.
 */
public class UnbindApartmentObserver extends ProgressObserver {

    public UnbindApartmentObserver(Activity activity) {
        super(activity);
    }

    @Override
    void done() {
        ToastUtil.showRes(activity, R.string.delete_successfully);
    }
}
