package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A tile of the house tab is hidden until its entrance animation starts; this shows it then,
 * while its fragment still has it.
 */
public class DeviceAnimatorListener extends AnimatorListenerAdapter {

    private final Fragment fragment;
    private final View view;

    public DeviceAnimatorListener(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (fragment.isAdded()) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
