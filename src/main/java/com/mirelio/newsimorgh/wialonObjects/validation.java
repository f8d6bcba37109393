/*
 * Decides whether a new location fix is worth saving by comparing it with the last saved point,
 * which is rebuilt from preferences. A fix an hour or more away in time is always accepted;
 * otherwise a jump of 200 km or more is rejected. The remaining fixes must pass premairyCondition
 * on speed, accuracy and, for GPS, satellite count. They are then accepted if any one of the time,
 * distance, direction or speed thresholds from settings is reached.
 */
package com.mirelio.newsimorgh.wialonObjects;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.mirelio.newsimorgh.enums.intDefualts;
import com.mirelio.newsimorgh.enums.settingEnums;
import com.mirelio.newsimorgh.helper.PreferencesData;

import java.util.concurrent.TimeUnit;

public class validation {
    long timeInterval;
    int distanceInterval;
    int changeInDirection;
    int changeInSpeed;
    int minSat;
    int maxAccuracy;
    int maxSpeed;

    public boolean validation(Location location, Context mContext) {

        Location lastSaved = new Location("last point saved");
        // Coordinates are stored as the raw bits of a double and converted back. With nothing
        // saved, the last point has time 0, so the first fix is far more than an hour away and is
        // accepted.
        double lastlat = Double.longBitsToDouble(PreferencesData.getLong(mContext, settingEnums.Last_Saved_Lat.toString(), 0));
        double lastlang = Double.longBitsToDouble(PreferencesData.getLong(mContext, settingEnums.Last_Saved_Lang.toString(), 0));
        lastSaved.setLatitude(lastlat);
        lastSaved.setLongitude(lastlang);

        lastSaved.setTime(PreferencesData.getLong(mContext, settingEnums.Last_Saved_Time.toString(), 0L));
        lastSaved.setBearing(PreferencesData.getFloat(mContext, settingEnums.Last_Saved_Bearing.toString(), 0));
        lastSaved.setSpeed(PreferencesData.getFloat(mContext, settingEnums.Last_Saved_Speed.toString(), 0));


        // timedistance returns an absolute value, so a fix an hour older than the saved point is
        // accepted as well.
        if (timedistance(location, lastSaved) >= 60 * 60) {
            // 1 hour
            return true;
        } else {
            if (distancecalculate(location, lastSaved) >= 200000) {
                // 200 km distance
                return false;
            } else {
                // check conditions
                timeInterval = PreferencesData.getInt(mContext, settingEnums.Time_Interval_Point.toString(), 30);
                distanceInterval = PreferencesData.getInt(mContext, settingEnums.Distance_Interval.toString(), intDefualts.Distance_Interval.getDefualtVal());
                changeInDirection = PreferencesData.getInt(mContext, settingEnums.Change_In_Direction.toString(), intDefualts.Change_In_Direction.getDefualtVal());
                changeInSpeed = PreferencesData.getInt(mContext, settingEnums.Change_In_Speed.toString(), intDefualts.Change_In_Speed.getDefualtVal());
                minSat = PreferencesData.getInt(mContext, settingEnums.Min_Sat.toString(), intDefualts.Min_Sat.getDefualtVal());
                maxAccuracy = PreferencesData.getInt(mContext, settingEnums.Min_Accuracy.toString(), intDefualts.Min_Accuracy.getDefualtVal());
                maxSpeed  = PreferencesData.getInt(mContext, settingEnums.Max_Speed.toString(), intDefualts.Max_Speed.getDefualtVal());

                if (premairyCondition(location)) {
                    // Checks stop at the first threshold reached, in the order time, distance,
                    // bearing and speed.
                    if (timedistance(location, lastSaved) >= timeInterval) {
                        return true;
                    } else if (distancecalculate(location, lastSaved) >= distanceInterval) {
                        return true;
                    } else if (Math.abs((location.getBearing() - lastSaved.getBearing() + 540) % 360 - 180) >= changeInDirection) {
                        return true;
                    } else if (Math.abs((location.getSpeed() * 3.6)- (lastSaved.getSpeed() * 3.6)) >= changeInSpeed) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    public boolean premairyCondition(Location location) {
        // Fixes from the gps provider must also report at least minSat satellites; other providers
        // skip that check.
        if(location.getProvider().equals("gps")) {
            if (location.getSpeed() * 3.6 <= maxSpeed && getSats(location) >= minSat) {
                // maxAccuracy holds the value saved under Min_Accuracy and is used as an upper
                // bound, so a larger accuracy radius fails.
                if (location.getAccuracy() <= maxAccuracy) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        else{
            if (location.getSpeed() * 3.6 <= maxSpeed) {
                if (location.getAccuracy() <= maxAccuracy) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }


    private double distancecalculate(Location l1, Location l2) {
        Log.e("latlang", l1.getLatitude() + "---" + l1.getLongitude());
        Log.e("latlang", l2.getLatitude() + "---" + l2.getLongitude());
        // Location.distanceTo returns the distance in metres.
        return l1.distanceTo(l2);
    }

    private long timedistance(Location l1, Location l2) {
        long diffInMs = (l2.getTime()) - (l1.getTime());
        // The difference is truncated to whole seconds before the sign is dropped, so 1999 ms
        // counts as 1 s.
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
        diffInSec = Math.abs(diffInSec);
        return diffInSec;
    }


    public int getSats(Location location) {
        int nSatellites = 0;

        // A fix with no extras, or without the satellites key, counts as 0 satellites, which fails
        // any positive minSat on gps fixes.
        if (location.getExtras() != null) {
            if (location.getExtras().containsKey("satellites")) {

                nSatellites = location.getExtras().getInt("satellites", 0);

            }
        }

        return nSatellites;
    }
}
