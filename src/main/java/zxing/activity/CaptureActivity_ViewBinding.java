/*
 * Binds the capture screen's views into fields of the given activity after the base class has
 * bound its own, and routes debounced clicks on the auto-search text to the activity's
 * onViewClicked. unbind reverses this in the opposite order: it clears the activity's fields and
 * the click listener first, then calls the base unbind.
 */
package zxing.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BaseTopActivity_ViewBinding;

import zxing.widget.ViewfinderView;

public class CaptureActivity_ViewBinding extends BaseTopActivity_ViewBinding {
  public CaptureActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view that received it.
   */
  public View textAutoSearchView;

  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    super(target, source);

    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    View view;
    // Fetched as a plain View first so the one instance serves as the typed field, the stored
    // reference and the click target.
    view = Utils.findRequiredView(source, R.id.text_auto_search, "field 'textAutoSearch' and method 'onViewClicked'");
    target.textAutoSearch = Utils.castView(view, R.id.text_auto_search, "field 'textAutoSearch'", TextView.class);
    textAutoSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.viewfinderView = null;
    target.textAutoSearch = null;
    target.textTips = null;

    textAutoSearchView.setOnClickListener(null);
    textAutoSearchView = null;

    super.unbind();
  }
}
