/*
 * Keeps outgoing point messages and custom parameters on the device in one SQLite database with
 * two tables. The messages table holds each packet's final text with a flag of 0 for an ordinary
 * point or 1 for SOS, and the counts and lists filter on that flag. The params table holds name,
 * type and value rows with a state of 0 (inactive) or 1 (active), and only active rows are read
 * back. Each method after the constructor and the two lifecycle callbacks opens the database, runs
 * one statement or query, and closes it before returning. Rows are read back as globalPacket or
 * params objects carrying their row id, which the delete and state methods take.
 */
package com.mirelio.newsimorgh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.mirelio.newsimorgh.wialonObjects.globalPacket;
import com.mirelio.newsimorgh.wialonObjects.params;

import java.util.ArrayList;

public class dataBaseHandler extends SQLiteOpenHelper {

    // All Static variables
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SimorghDb";

    private static final String Table_Massages = "myMassages";

    private static final String KEY_MID = "MID";
    private static final String KEY_Text = "PMText";
    /**
     * Flag column: insertMessage writes 0 and insertSOS writes 1, and every count and list here
     * selects on one of those two values.
     */
    private static final String KEY_IS_SOS = "Isstatus";


    private static final String Table_Custom_Params = "cParams";
    private static final String KEY_CPID = "CPID";
    private static final String KEY_NAME = "CNAME";
    private static final String KEY_TYPE = "CTYPE";
    private static final String KEY_VALUE = "CVALUE";
    /**
     * State column: insertParams writes 0, and activeParam and inactiveParam switch it between 1
     * and 0.
     */
    private static final String KEY_STATE = "CSTATE";

    /**
     * Column order matters, because getAllActiveParams reads columns by index 0 to 3 (id, name,
     * type, value).
     */
    private static String CREATE_TABLE_COSTUM_PARAMS = "CREATE TABLE " + Table_Custom_Params + " ("
            + KEY_CPID + " INTEGER PRIMARY KEY, "
            + KEY_NAME + " TEXT, "
            + KEY_TYPE + " TEXT, "
            + KEY_VALUE + " TEXT, "
            + KEY_STATE + " INTEGER)";

    /**
     * getAllSOS, getAllMessage and getOnceGlobal read column 0 as the id and column 1 as the text,
     * so this order must hold.
     */
    private static String CREATE_TABLE_Massage = "CREATE TABLE " + Table_Massages + " ("
            + KEY_MID + " INTEGER PRIMARY KEY, "
            + KEY_Text + " TEXT, "
            + KEY_IS_SOS + " INTEGER)";

    /**
     * Opening is lazy: the file and tables are created through onCreate on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public dataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_Massage);
        db.execSQL(CREATE_TABLE_COSTUM_PARAMS);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this, which drops both tables and recreates them empty,
        // losing any unsent messages and stored params.
        db.execSQL("DROP TABLE IF EXISTS " + Table_Massages);
        db.execSQL("DROP TABLE IF EXISTS " + Table_Custom_Params);
        onCreate(db);
    }

    public void activeParam(long id) {
        // The text '1' is stored as 1 under the INTEGER column's affinity, so the "= 1" filter in
        // getAllActiveParams matches it; an id with no row changes nothing.
        String query = "UPDATE " + Table_Custom_Params + " SET " + KEY_STATE + "='1'  WHERE " + KEY_CPID + "=" + (id);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void inactiveParam(long id) {
        String query = "UPDATE " + Table_Custom_Params + " SET " + KEY_STATE + "='0'  WHERE " + KEY_CPID + "=" + (id);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    /**
     * Inserting new inactive param in cParams table
     */
    public long insertParams(params params1) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues paramVal = new ContentValues();
        paramVal.put(KEY_NAME, params1.getName());
        paramVal.put(KEY_TYPE, params1.getType());
        paramVal.put(KEY_VALUE, params1.getValue());
        // New params always start inactive, so getAllActiveParams skips them until activeParam is
        // called with the id returned below.
        paramVal.put(KEY_STATE, 0);

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        long id = db.insert(Table_Custom_Params, null, paramVal);
        db.close();
        return id;
    }

    /**
     * Inserting new Message in MyMessage table
     */
    public long insertMessage(globalPacket gP) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues messageVal = new ContentValues();
        messageVal.put(KEY_Text, gP.getFinalMessage());
        // Flag 0 marks an ordinary point, which dbMessagesCount and getAllMessage pick up.
        messageVal.put(KEY_IS_SOS, 0);

        long id = db.insert(Table_Massages, null, messageVal);
        db.close();
        return id;
    }
    /**
     * Inserting new SOS Message in MyMessage table
     */
    public long insertSOS(globalPacket gP) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues messageVal = new ContentValues();
        messageVal.put(KEY_Text, gP.getFinalMessage());
        // Flag 1 marks an SOS message, which dbSOSCount and getAllSOS pick up.
        messageVal.put(KEY_IS_SOS, 1);

        long id = db.insert(Table_Massages, null, messageVal);
        db.close();
        return id;
    }

    /**
     * Deleting single message
     */
    public void deleteMessage(long id) {
        // An id with no matching row deletes nothing and raises no error.
        String query = "DELETE FROM " + Table_Massages + " WHERE " + KEY_MID + " =" + id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    /**
     * Deleting single param
     */
    public void deleteCParame(long id) {
        String query = "DELETE FROM " + Table_Custom_Params + " WHERE " + KEY_CPID + " =" + id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    /**
     * Getting messages Count
     */
    public long dbMessagesCount() {
        String sql = "SELECT COUNT(*) FROM " + Table_Massages + " WHERE " + KEY_IS_SOS + " = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);
        // COUNT(*) always yields one row, so this returns 0 rather than failing on an empty table.
        long count = statement.simpleQueryForLong();
        statement.close();
        db.close();
        return count;
    }

    /**
     * Getting params Count
     */
    public long dbParamsCount() {
        String sql = "SELECT COUNT(*) FROM " + Table_Custom_Params ;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        db.close();
        return count;
    }

    /**
     * Getting SOS messages Count
     */
    public long dbSOSCount() {
        String sql = "SELECT COUNT(*) FROM " + Table_Massages + " WHERE " + KEY_IS_SOS + " = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        db.close();
        return count;
    }

    public ArrayList<params> getAllActiveParams() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<params> paramses = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + Table_Custom_Params + " WHERE " + KEY_STATE + " = 1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // The state in column 4 is not read; every row here is active because of the WHERE
                // clause.
                params param = new params(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3)
                );
                paramses.add(param);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return paramses;
    }

    public ArrayList<globalPacket> getAllSOS() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<globalPacket> packetlist = new ArrayList<>();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        String selectQuery = "SELECT * FROM " + Table_Massages + " WHERE " + KEY_IS_SOS + " = 1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // List reads pass an empty second argument, while getOnceGlobal passes "#D#", the
                // DataPacket request marker in typeOfPacket.
                globalPacket packet = new globalPacket(
                        cursor.getLong(0),
                        "",
                        cursor.getString(1)
                );
                packetlist.add(packet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packetlist;
    }

    public ArrayList<globalPacket> getAllMessage() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<globalPacket> packetlist = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + Table_Massages + " WHERE " + KEY_IS_SOS + " = 0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                globalPacket packet = new globalPacket(
                        cursor.getLong(0),
                        "",
                        cursor.getString(1)
                );
                packetlist.add(packet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packetlist;
    }

    public globalPacket getOnceGlobal(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<globalPacket> packetlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            // MID is the primary key, so at most one row matches and the loop adds at most one
            // packet.
            String selectQuery = "SELECT * FROM " + Table_Massages + " WHERE " + KEY_MID + " =" + id;
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    globalPacket packet = new globalPacket(
                            cursor.getLong(0),
                            "#D#",
                            cursor.getString(1)
                    );
                    packetlist.add(packet);
                } while (cursor.moveToNext());
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        // Returns null when no row has this id.
        if (packetlist.size() > 0)
            return packetlist.get(0);
        else
            return null;
    }
}
