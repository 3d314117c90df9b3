package unnamed;

import android.os.Bundle;

/**
 * The steps a base screen (BaseActivity, BaseFragment, BasicFragment) runs while it is created:
 * initData before the layout exists, then the layout, the content layout added into its
 * R.id.container (0 for none), and initViews once the views are bound.
 */
public interface BaseView {

    void initData(Bundle savedInstanceState);

    int getLayoutId();

    int getToolbarResId();

    void initViews(Bundle savedInstanceState);
}
