package unnamed;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.kyleduo.switchbutton.SwitchButton;
import com.telnevio.aihomelib.model.GHDevice;

/**
 * Switches a device from its tile. When the device could not be switched, the user is told why
 * (as for a scene) and the tile's switch goes back, without sending the command again.
 */
public class DeviceControlObserver extends SceneControlObserver {

    private final CompoundButton button;
    private final boolean checked;

    public DeviceControlObserver(Fragment fragment, CompoundButton button, boolean checked, GHDevice device) {
        super(fragment);
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (button instanceof SwitchButton) {
            ((SwitchButton) button).setCheckedImmediatelyNoEvent(!checked);
        }
    }
}
