/*
 * Pairs each boolean preference with the value to use when nothing is stored yet. toString returns
 * the matching settingEnums key, so both enums name the same stored preference. Send_Sos defaults
 * to false, while the four other Send_ flags default to true.
 */
package com.mirelio.newsimorgh.enums;

public enum booleanDefualts {

    Has_Pass_For_Start(settingEnums.Has_Pass_For_Start.toString(), false),
    Has_Pass_For_Setting(settingEnums.Has_Pass_For_Setting.toString(), false),
    Has_Pass_Master(settingEnums.Has_Pass_Master.toString(), false),
    Finished_By_User(settingEnums.Finished_By_User.toString(),false),
    Send_Location_Provider(settingEnums.Send_Location_Provider.toString(),true),
    Send_Battery_Level(settingEnums.Send_Battery_Level.toString(),true),
    Send_Power_Source(settingEnums.Send_Power_Source.toString(),true),
    Send_Device_Uptime(settingEnums.Send_Device_Uptime.toString(),true),
    Send_Sos(settingEnums.Send_SOS.toString(),false);

    private String key;
    private boolean defaultValue;

    public boolean getDefualtVal() {
        return defaultValue;
    }

    booleanDefualts(String key, boolean value) {
        this.key = key;
        this.defaultValue = value;
    }

    @Override
    public String toString() {
        return key;
    }
}
