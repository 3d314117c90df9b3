package unnamed;

import android.content.DialogInterface;

import com.telnevio.aihomepad.ui.account.LauncherActivity;

/**
 * When the "no gateway found" dialog closes (retry, settings or back), the launcher searches the
 * LAN again, and shows the dialog again if it still finds nothing.
 */
public class LauncherDismissListener implements DialogInterface.OnDismissListener {

    private final LauncherActivity activity;

    public LauncherDismissListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.startDeviceSearch();
        }
    }
}
