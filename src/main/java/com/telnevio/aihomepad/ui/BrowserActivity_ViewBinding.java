/*
 * Binds BrowserActivity's web_browser WebView on top of the base activity binding. The constructor
 * looks the view up in source, and unbind clears it exactly once.
 */
package com.telnevio.aihomepad.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BaseTopActivity_ViewBinding;

public class BrowserActivity_ViewBinding extends BaseTopActivity_ViewBinding {
    public BrowserActivity activity;

    public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
        super(target, source);
        this.activity = target;

        // Fails if web_browser is missing from source or is not a WebView.
        target.webBrowser = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webBrowser'", WebView.class);

    }

    @Override
    public void unbind() {
        BrowserActivity target = activity;
        if (target == null) {
            // A second unbind throws, because the first one set activity to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        target.webBrowser = null;

        super.unbind();
    }
}
