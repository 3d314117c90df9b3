package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomepad.ui.camera.CameraActivity;

/**
 * Opens a camera's live view from its tile once the camera cloud's access is there; a failure is
 * told to the user.
 */
public class CameraOpenObserver extends ProgressObserver {

    private final GHDevice device;

    /**
     * The tile's switch state (checked) does not matter to the live view.
     */
    public CameraOpenObserver(Fragment fragment, GHDevice device, boolean checked) {
        super(fragment.getActivity());
        this.device = device;
    }

    @Override
    void done() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.DEVICE.getKey(), device);
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(ExtraKey.VALUE.getKey(), bundle);
        activity.startActivity(intent);
    }
}
