package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;

/**
 * The answer to "no gateway found" at start: "Settings" opens the Wi-Fi settings to join the
 * gateway's network. Either answer closes the dialog, and the search then runs again
 * (LauncherDismissListener).
 */
public class LauncherConfirmListener implements ActionListener<Object> {

    private final Activity activity;

    public LauncherConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(DialogType type, Object data) {
        if (ConfirmDialog.CANCEL.equals(data)) {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
