/*
 * Lists device control kinds, each built with a GHControlEditMode of select, fix or input; the
 * mode is a constructor argument only, not a stored property.
 */
package unnamed

import com.telnevio.aihomelib.model.GHControlEditMode

enum class ControlType(mode: GHControlEditMode) {
    /**
     * Choice controls such as power switch, wind speed, work mode and wired scene trigger use
     * select.
     */
    PowerSwitch(GHControlEditMode.select),
    /**
     * One-shot actions such as toggle, open, close and stop use fix.
     */
    ToggleSwitch(GHControlEditMode.fix),
    /**
     * Value-carrying controls, including sensor readings, set points, IR codes and location, use
     * input.
     */
    Brightness(GHControlEditMode.input),
    SceneTrigger(GHControlEditMode.input),
    Humidity(GHControlEditMode.input),
    TemperatureSet(GHControlEditMode.input),
    Temperature(GHControlEditMode.input),
    WindSpeed(GHControlEditMode.select),
    WorkMode(GHControlEditMode.select),
    IrStudy(GHControlEditMode.input),
    IrSetCode(GHControlEditMode.input),
    LUX(GHControlEditMode.input),
    PM25(GHControlEditMode.input),
    CO2(GHControlEditMode.input),
    HCHO(GHControlEditMode.input),
    PowerStop(GHControlEditMode.fix),
    Open(GHControlEditMode.fix),
    Close(GHControlEditMode.fix),
    Location(GHControlEditMode.input),
    Stop(GHControlEditMode.fix),
    BatteryLevel(GHControlEditMode.input),
    WiredSceneTrigger(GHControlEditMode.select)
}
