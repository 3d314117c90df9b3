package unnamed;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceType;
import com.telnevio.aihomelib.model.GHSceneType;

/**
 * The icon of a device type, in colour when the device is on and grey when it is off, and the
 * icon of a scene type. Devices share five icons: light, climate, curtain, sensor and other.
 */
public class DeviceIconMapper {

    public static int getOnIcon(GHDeviceType type) {
        return DEVICE_ICONS[kind(type).ordinal()][0];
    }

    public static int getOffIcon(GHDeviceType type) {
        return DEVICE_ICONS[kind(type).ordinal()][1];
    }

    public static int getSceneIcon(GHSceneType type) {
        return SCENE_ICONS[type == null ? 0 : type.ordinal()];
    }

    /** The icon of each scene type, in the order of GHSceneType (Other first). */
    private static final int[] SCENE_ICONS = {
            R.mipmap.ic_scene_other, R.mipmap.ic_scene_off_home, R.mipmap.ic_scene_at_home,
            R.mipmap.ic_scene_sleep, R.mipmap.ic_scene_get_up, R.mipmap.ic_scene_meeting,
            R.mipmap.ic_scene_food, R.mipmap.ic_scene_media, R.mipmap.ic_scene_read,
            R.mipmap.ic_scene_play,
    };

    private enum Kind { LIGHT, CLIMATE, CURTAIN, SENSOR, OTHER }

    /** The on and the off icon of each kind, in the order of Kind. */
    private static final int[][] DEVICE_ICONS = {
            {R.mipmap.ic_device_light_on, R.mipmap.ic_device_light_off},
            {R.mipmap.ic_device_climate_on, R.mipmap.ic_device_climate_off},
            {R.mipmap.ic_device_curtain_on, R.mipmap.ic_device_curtain_off},
            {R.mipmap.ic_device_sensor_on, R.mipmap.ic_device_sensor_off},
            {R.mipmap.ic_device_other_on, R.mipmap.ic_device_other_off},
    };

    private static Kind kind(GHDeviceType type) {
        if (type == null) {
            return Kind.OTHER;
        }
        switch (type) {
            case Light:
            case TempLight:
                return Kind.LIGHT;
            case Air:
            case Ac:
            case IRPanel:
            case Fan:
            case FreshAir:
            case FreshAir_Switch_Mode:
            case FloorHeat:
            case FloorHeat_Switch:
                return Kind.CLIMATE;
            case Curtain:
            case Curtain_Switch:
            case Curtain_Double:
            case Curtain_Double_Switch:
                return Kind.CURTAIN;
            case TempHumiSensor:
            case AirSensor:
            case AirSensorZ514:
            case AirSensorZ514_01:
            case AirSensorZ514_02:
            case AirSensorZ514_03:
            case AirSensorZ514_04:
            case IRBodySensor:
            case DoorSensor:
            case FuelGasSensor:
            case WaterSensor:
            case SmokeSensor:
            case PanelSensor:
            case NormalDISensor:
            case AcoustoOpticSensor:
            case EmergencyButton:
                return Kind.SENSOR;
            default:
                return Kind.OTHER;
        }
    }
}
