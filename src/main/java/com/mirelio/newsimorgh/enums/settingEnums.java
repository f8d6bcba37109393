package com.mirelio.newsimorgh.enums;

/**
 * Preference keys. toString returns the stored key, and getMethodValue and toInt return the same
 * second value, the type stored under the key: 0 boolean, 1 long, 2 int, 3 string, 4 float. Keys
 * must stay unique, and renaming one leaves values saved under the old key unread.
 */
public enum settingEnums {
    Has_Pass_For_Start("haspassforstart",0),
    Pass_For_Start("passforstart",3),
    Has_Pass_For_Setting("haspassforsetting",0),
    Pass_For_Setting("passforsetting",3),
    Has_Pass_Master("haspassmaster",0),
    Pass_Master("passmaster",3),
    Log_Level("loglevel",2),
    /**
     * The key must match booleanDefualts.Finished_By_User, which takes it from here.
     */
    Finished_By_User("finishedbyuser",0),
    Time_Interval("timeinterval",2),
    Point_Count("countinterval",2),
    Last_Saved_Lat("lastlat",1),
    Last_Saved_Lang("lastlang",1),
    Last_Saved_Time("lastsavedtime",1),
    Last_Saved_Bearing("lastsavedbearing",4),
    Last_Saved_Speed("lastsavedspeed",4),
    Time_Interval_Point("timeintervalpoint",1),
    Distance_Interval("distanceInterval",2),
    Sent_Packet("sentpacket",1),
    Change_In_Direction("changedirection",2),
    Change_In_Speed("changespeed",2),
    Min_Sat("minsat", 2),
    Min_Accuracy("minaccuracy", 2),
    Max_Speed("maxspeed",2),
    Send_Location_Provider("sendlocationprovider",0),
    Send_Battery_Level("sendbatterylevel",0),
    Send_Power_Source("sendpowersource",0),
    Send_Device_Uptime("senddeviceuptime",0),
    Send_SOS("sendsos",0),
    User_Name("username",3),
    Password("password",3),
    Server_Ip("myip",3),
    Server_Port("myport",3);

    private String key;
    private int valueType;

    public int getMethodValue() {
        return valueType;
    }

    settingEnums(String key, int valueType) {
        this.key = key;
        this.valueType = valueType;
    }
    public int toInt(){
        return valueType;
    }
    @Override
    public String toString() {
        return key;
    }
}
