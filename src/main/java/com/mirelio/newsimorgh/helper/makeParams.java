package com.mirelio.newsimorgh.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.mirelio.newsimorgh.database.dataBaseHandler;
import com.mirelio.newsimorgh.enums.booleanDefualts;
import com.mirelio.newsimorgh.enums.paramTypes;
import com.mirelio.newsimorgh.wialonObjects.params;

import java.util.ArrayList;

/**
 * The params of a new point: the device params switched on in the settings, then the active
 * custom params. Battery level and power source come from the sticky battery broadcast and are
 * left out when there is none.
 */
public class makeParams {

    public ArrayList<params> makeParams(Context context, Location location) {
        ArrayList<params> paramses = new ArrayList<>();
        if (isOn(context, booleanDefualts.Send_Location_Provider)) {
            paramses.add(new params("provider", paramTypes.STRING.getMethodValue(), location.getProvider()));
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            if (isOn(context, booleanDefualts.Send_Battery_Level)) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                paramses.add(new params("battery", paramTypes.INTORLONG.getMethodValue(), String.valueOf(level * 100 / scale)));
            }
            if (isOn(context, booleanDefualts.Send_Power_Source)) {
                // 0 on battery, else BatteryManager's BATTERY_PLUGGED_* code (1 AC, 2 USB, 4 wireless)
                int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                paramses.add(new params("power", paramTypes.INTORLONG.getMethodValue(), String.valueOf(plugged)));
            }
        }
        if (isOn(context, booleanDefualts.Send_Device_Uptime)) {
            paramses.add(new params("uptime", paramTypes.INTORLONG.getMethodValue(), String.valueOf(SystemClock.elapsedRealtime() / 1000)));
        }
        paramses.addAll(new dataBaseHandler(context).getAllActiveParams());
        return paramses;
    }

    private boolean isOn(Context context, booleanDefualts setting) {
        return PreferencesData.getBoolean(context, setting.toString(), setting.getDefualtVal());
    }
}
