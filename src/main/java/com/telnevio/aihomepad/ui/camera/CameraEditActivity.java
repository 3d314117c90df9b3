/*
 * Hosts a CameraEditFragment, created with the bundle from the launching intent, and watches
 * touches across the whole screen to report horizontal drags on EventBus2. dispatchTouchEvent
 * resets the drag state on each down and feeds a GestureDetector for touches that start more than
 * 73 dp from the left edge. onDown, onScroll and the up event post Pair codes 0, 1 and 2. Once
 * onScroll classifies a drag as horizontal, the activity swallows the rest of the gesture; a
 * vertical drag is handed back to the child views.
 */
package com.telnevio.aihomepad.ui.camera;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BaseActivity;
import com.telnevio.aihomepad.ui.base.BasicFragment;
import com.telnevio.aihomepad.util.ScreenUtil;

import unnamed.EventBus2;
import unnamed.ExtraKey;
import kotlin.Pair;

public class CameraEditActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    public GestureDetector gestureDetector = null;
    /**
     * 0 until onScroll decides, 1 for horizontal, 2 for vertical; reset on every ACTION_DOWN.
     */
    public int scrollState = 0; // 滑动状态
    public boolean edgeSwipe = false;
    public int horizontalOffset = 0;
    public int verticalOffset = 0;

    public BasicFragment fragment;

    public Bundle bundle;

    @Override
    public void initData(Bundle arguments) {
        bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if (bundle == null) {
            finish();
        }
    }

    @Override
    public int getToolbarResId() {
        return 0;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setStatusBarLight();

        if (findViewById(R.id.fragment_container) != null) {
            // Left padding equals bottom_bar_layout_width and top padding equals the status bar
            // height.
            findViewById(R.id.fragment_container).setPadding(getResources().getDimensionPixelOffset(R.dimen.bottom_bar_layout_width), ScreenUtil.getStatusBarHeight(CameraEditActivity.this), 0, 0);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new CameraEditFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();

        gestureDetector = new GestureDetector(this, this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            scrollState = 0;
            horizontalOffset = 0;
            verticalOffset = 0;
            // Only downs more than 73 dp from the left edge are tracked; a touch that starts
            // inside that strip skips the detector for the whole gesture.
            edgeSwipe = ev.getX() > ScreenUtil.dp2px(getApplicationContext(), 73.0F);
        }
        if (edgeSwipe) {
            gestureDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                EventBus2.getDefault().post(new Pair<>(2, 0f));
            }
        }
        if (scrollState == 0) {
            return super.dispatchTouchEvent(ev);
        } else if (scrollState == 1) {
            // During a horizontal drag every event, including the final up, is consumed here and
            // never reaches the child views.
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        EventBus2.getDefault().post(new Pair<>(0, 0f));
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 != null && e2 != null) {
            // e1 is the gesture's down event, so diffX and diffY are total pixel offsets from
            // where the touch started.
            float diffX = e2.getX() - e1.getX(); //X轴距离
            float diffY = e2.getY() - e1.getY(); //Y轴距离
            // The horizontal check runs first and wins when both offsets pass 50 px. After it
            // fires, horizontalOffset is 50, so the test becomes |50 + diffX| > 50: diffX 30 gives
            // 80 and posts, while diffX -60 gives 10 and posts nothing.
            if ((scrollState == 0 || scrollState == 1) && Math.abs(horizontalOffset + diffX) > 50) {
                horizontalOffset = 50;
                EventBus2.getDefault().post(new Pair<>(1, diffX));
                scrollState = 1;
            } else if ((scrollState == 0 || scrollState == 2) && Math.abs(verticalOffset + diffY) > 50) {
                verticalOffset = 50;
                scrollState = 2;
                // Clearing edgeSwipe stops feeding the detector, so a vertical drag never posts
                // code 2.
                edgeSwipe = false;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_edit;
    }


    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
    }

    public BasicFragment getFragment() {
        return fragment;
    }
}
