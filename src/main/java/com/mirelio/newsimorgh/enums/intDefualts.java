/*
 * Gives the default for each int preference. The keys are literals that must match the
 * settingEnums keys exactly, for example "timeinterval", or the default would apply to a different
 * stored value.
 */
package com.mirelio.newsimorgh.enums;

public enum intDefualts {

    Log_Level("loglevel",0),
    Time_Interval("timeinterval",1),
    Distance_Interval("distanceInterval",100),
    Change_In_Direction("changedirection",30),
    Change_In_Speed("changespeed",5),
    Min_Sat("minsat",0),
    Min_Accuracy("minaccuracy", 100),
    Max_Speed("maxspeed",200);

    private String key;
    private int defaultValue;

    public int getDefualtVal() {
        return defaultValue;
    }

    intDefualts(String key, int value) {
        this.key = key;
        this.defaultValue = value;
    }

    @Override
    public String toString() {
        return key;
    }
}
