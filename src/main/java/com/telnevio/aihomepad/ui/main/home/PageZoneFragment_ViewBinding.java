/*
 * Binds nine PageZoneFragment views from the inflated layout by id: value and quality texts, the
 * scene and device lists, a no-weather text, a weather group and the scene layout. unbind clears
 * them again. Unlike the other bindings, it implements Unbinder directly, so there is no parent
 * binding to build first or release last, and it attaches no listeners.
 */
package com.telnevio.aihomepad.ui.main.home;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;

/**
 * Page Zone Fragment ViewBinding Class
 */
public class PageZoneFragment_ViewBinding implements Unbinder {
    public PageZoneFragment target;

    /**
     * Every lookup throws if source lacks the id or the view has a different type, so the layout
     * must contain all nine.
     */
    public PageZoneFragment_ViewBinding(PageZoneFragment target, View source) {
        this.target = target;

        target.textTemperatureValue = Utils.findRequiredViewAsType(source, R.id.text_temperature_value, "field 'textTemperatureValue'", TextView.class);
        target.textHumidityValue = Utils.findRequiredViewAsType(source, R.id.text_humidity_value, "field 'textHumidityValue'", TextView.class);
        target.textPm25Quality = Utils.findRequiredViewAsType(source, R.id.text_pm25_quality, "field 'textPm25Quality'", TextView.class);
        target.textCh2oQuality = Utils.findRequiredViewAsType(source, R.id.text_ch2o_quality, "field 'textCh2oQuality'", TextView.class);
        target.recycleScene = Utils.findRequiredViewAsType(source, R.id.recycle_scene, "field 'recycleScene'", RecyclerView.class);
        target.recycleDevice = Utils.findRequiredViewAsType(source, R.id.recycle_device, "field 'recycleDevice'", RecyclerView.class);
        target.textNoWeather = Utils.findRequiredViewAsType(source, R.id.text_no_weather, "field 'textNoWeather'", TextView.class);
        target.groupWeather = Utils.findRequiredViewAsType(source, R.id.group_weather, "field 'groupWeather'", Group.class);
        target.layoutScene = Utils.findRequiredViewAsType(source, R.id.layout_scene, "field 'layoutScene'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        // The first call clears target, and any second call throws instead of nulling fields
        // again.
        PageZoneFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textTemperatureValue = null;
        target.textHumidityValue = null;
        target.textPm25Quality = null;
        target.textCh2oQuality = null;
        target.recycleScene = null;
        target.recycleDevice = null;
        target.textNoWeather = null;
        target.groupWeather = null;
        target.layoutScene = null;
    }
}
