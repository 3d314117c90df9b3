/*
 * Builds six int arrays, four indexed by GHSceneType ordinal and two by GHDeviceType ordinal, so a
 * switch on one of those enums can read table[constant.ordinal()] and branch on a small fixed
 * integer instead of on the ordinal itself. All tables are filled once in the static initializer
 * when the class is first loaded, and no code here writes them afterwards. The four scene tables
 * hold the same ten mappings and the two device tables hold the same thirty, so each consumer gets
 * its own array with identical contents.
 */
package unnamed;

import com.telnevio.aihomelib.model.GHDeviceType;
import com.telnevio.aihomelib.model.GHSceneType;

/**
 * Ordinal lookup tables used when switching over {@link GHSceneType} and {@link GHDeviceType}.
 */
public final class SceneDeviceSwitchMaps {
    /**
     * Allocated at its declaration, which Java runs before the static block below because static
     * initializers execute in textual order, so the writes in the block find the array already
     * present; its length equals the number of GHSceneType constants, so every constant's ordinal
     * is a valid index.
     */
    public static final int[] $SwitchMap$com$telnevio$aihomelib$model$GHSceneType = new int[GHSceneType.values().length];
    /**
     * Declared final with no initializer, so the static block must assign it exactly once before
     * the class finishes initializing; the same holds for the four fields after it.
     */
    public static final int[] $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$;
    public static final int[] $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$;
    public static final int[] $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$;
    public static final int[] $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType;
    public static final int[] $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$;

    static {
        // Entries are numbered 1 through 10 in the order of these lines, not in ordinal order; for
        // example, Sleep is stored as 4 at whatever index Sleep.ordinal() returns, so a switch
        // reading this table sees 4 for Sleep. Any scene constant not listed keeps the array
        // default of 0, a value no listed constant holds, so callers can tell it apart.
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.AtHome.ordinal()] = 1;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.Other.ordinal()] = 2;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.OffHome.ordinal()] = 3;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.Sleep.ordinal()] = 4;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.GetUp.ordinal()] = 5;
        // Worked lookup: Meeting stores 6, so reading this table at Meeting.ordinal() yields 6
        // regardless of where Meeting sits in the enum's declaration order.
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.Meeting.ordinal()] = 6;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.Food.ordinal()] = 7;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.Media.ordinal()] = 8;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.Read.ordinal()] = 9;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType[GHSceneType.Play.ordinal()] = 10;
        // Second scene table, built with the same length and the same ten assignments as the
        // first; the arrays are separate objects, so writing to one leaves the others unchanged,
        // and a change to the scene numbering must be repeated in all four tables to keep them in
        // step.
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$ = new int[GHSceneType.values().length];
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.AtHome.ordinal()] = 1;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.Other.ordinal()] = 2;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.OffHome.ordinal()] = 3;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.Sleep.ordinal()] = 4;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.GetUp.ordinal()] = 5;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.Meeting.ordinal()] = 6;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.Food.ordinal()] = 7;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.Media.ordinal()] = 8;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.Read.ordinal()] = 9;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$[GHSceneType.Play.ordinal()] = 10;
        // Third scene table, again sized from GHSceneType.values(), so a lookup stays in bounds
        // even for constants not named here; those constants read 0.
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$ = new int[GHSceneType.values().length];
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.AtHome.ordinal()] = 1;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.Other.ordinal()] = 2;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.OffHome.ordinal()] = 3;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.Sleep.ordinal()] = 4;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.GetUp.ordinal()] = 5;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.Meeting.ordinal()] = 6;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.Food.ordinal()] = 7;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.Media.ordinal()] = 8;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.Read.ordinal()] = 9;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$[GHSceneType.Play.ordinal()] = 10;
        // Fourth and last scene table with the same contents; after this line every scene field
        // declared above has been assigned, as the final modifier requires before the block ends.
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$ = new int[GHSceneType.values().length];
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.AtHome.ordinal()] = 1;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.Other.ordinal()] = 2;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.OffHome.ordinal()] = 3;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.Sleep.ordinal()] = 4;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.GetUp.ordinal()] = 5;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.Meeting.ordinal()] = 6;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.Food.ordinal()] = 7;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.Media.ordinal()] = 8;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.Read.ordinal()] = 9;
        $SwitchMap$com$telnevio$aihomelib$model$GHSceneType$$$[GHSceneType.Play.ordinal()] = 10;
        // Device tables follow the same scheme over GHDeviceType: thirty constants numbered 1
        // through 30 in the order of these lines, with every unlisted constant left at 0.
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType = new int[GHDeviceType.values().length];
        // Each constant named here must exist in GHDeviceType; if one is missing when this block
        // runs, resolving it throws NoSuchFieldError, the static initializer fails, and later uses
        // of the class get NoClassDefFoundError. The scene tables above carry the same requirement
        // for GHSceneType.
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.Light.ordinal()] = 1;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.TempLight.ordinal()] = 2;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.Air.ordinal()] = 3;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.IRPanel.ordinal()] = 4;
        // TempHumiSensor gets 5 while AirSensor gets 9; numbers follow the order of these lines,
        // not any grouping by sensor kind.
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.TempHumiSensor.ordinal()] = 5;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.Curtain.ordinal()] = 6;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.Curtain_Switch.ordinal()] = 7;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.TV.ordinal()] = 8;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.AirSensor.ordinal()] = 9;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.Fan.ordinal()] = 10;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.FreshAir.ordinal()] = 11;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.FreshAir_Switch_Mode.ordinal()] = 12;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.FloorHeat.ordinal()] = 13;
        // The five AirSensorZ514 variants each get their own number, 14 through 18, so a switch
        // reading this table can tell them apart even though they form one consecutive run.
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.AirSensorZ514.ordinal()] = 14;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.AirSensorZ514_01.ordinal()] = 15;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.AirSensorZ514_02.ordinal()] = 16;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.AirSensorZ514_03.ordinal()] = 17;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.AirSensorZ514_04.ordinal()] = 18;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.IRBodySensor.ordinal()] = 19;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.DoorSensor.ordinal()] = 20;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.FuelGasSensor.ordinal()] = 21;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.WaterSensor.ordinal()] = 22;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.SmokeSensor.ordinal()] = 23;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.PanelSensor.ordinal()] = 24;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.NormalDISensor.ordinal()] = 25;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.AcoustoOpticSensor.ordinal()] = 26;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.SmartSocket.ordinal()] = 27;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.SmartDoorLock.ordinal()] = 28;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.EmergencyButton.ordinal()] = 29;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType[GHDeviceType.Camera.ordinal()] = 30;
        // Second device table, a separate array with the same thirty entries as the first; both
        // must be edited together when device numbering changes.
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$ = new int[GHDeviceType.values().length];
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.Light.ordinal()] = 1;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.TempLight.ordinal()] = 2;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.Air.ordinal()] = 3;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.IRPanel.ordinal()] = 4;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.TempHumiSensor.ordinal()] = 5;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.Curtain.ordinal()] = 6;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.Curtain_Switch.ordinal()] = 7;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.TV.ordinal()] = 8;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.AirSensor.ordinal()] = 9;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.Fan.ordinal()] = 10;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.FreshAir.ordinal()] = 11;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.FreshAir_Switch_Mode.ordinal()] = 12;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.FloorHeat.ordinal()] = 13;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.AirSensorZ514.ordinal()] = 14;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.AirSensorZ514_01.ordinal()] = 15;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.AirSensorZ514_02.ordinal()] = 16;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.AirSensorZ514_03.ordinal()] = 17;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.AirSensorZ514_04.ordinal()] = 18;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.IRBodySensor.ordinal()] = 19;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.DoorSensor.ordinal()] = 20;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.FuelGasSensor.ordinal()] = 21;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.WaterSensor.ordinal()] = 22;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.SmokeSensor.ordinal()] = 23;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.PanelSensor.ordinal()] = 24;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.NormalDISensor.ordinal()] = 25;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.AcoustoOpticSensor.ordinal()] = 26;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.SmartSocket.ordinal()] = 27;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.SmartDoorLock.ordinal()] = 28;
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.EmergencyButton.ordinal()] = 29;
        // Camera takes 30, the highest number, in both device tables; with 1 through 30 all in
        // use, 0 is the only value no listed device constant holds.
        $SwitchMap$com$telnevio$aihomelib$model$GHDeviceType$[GHDeviceType.Camera.ordinal()] = 30;
    }
}
