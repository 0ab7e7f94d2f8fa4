/*
 * Keeps ride GPS data in a local SQLite table named gpsdata, with one row per ride id holding the
 * ride serialized as JSON. addGpsData writes a row by checking for an existing id and then
 * inserting or updating. getRidesInDb turns every row back into a SQLiteGpsDataModel with Gson,
 * and the remove methods delete one row or all of them.
 */
package com.pelrenia.singletracker.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.pelrenia.singletracker.data.models.SQLiteGpsDataModel;

import java.util.ArrayList;

public class SqlLiteDbHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "tempStorage";

    public SqlLiteDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so each ride id has at most one row.
        String CREATE_TABLE_CONTACTS = "CREATE TABLE gpsdata (\n" +
                " id text PRIMARY KEY,\n" +
                " serializedJson text NOT NULL);";

        db.execSQL(CREATE_TABLE_CONTACTS);
    }

    /**
     * The body is empty, so raising DATABASE_VERSION leaves the existing table and its rows as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addGpsData(String serializedJson, String id){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("serializedJson", serializedJson);
        values.put("id", id);

        // Works as an upsert: a count of 0 means there is no row for this id yet, and any other
        // count means the row is overwritten with the new JSON.
        if (getGpsDataValid(id, db, values) == 0) {
            db.insert("gpsdata", null, values);
        } else  {
            db.update("gpsdata", values, "id=?", new String[]{id});
        }

    }

    /**
     * Counts the rows whose id matches; because id is the primary key, the result is 0 or 1.
     */
    public int getGpsDataValid(String id, SQLiteDatabase db, ContentValues values) {
        String SELECT_ALL_DATA = "select * from gpsdata where id = ?";
        Cursor cursor = db.rawQuery(SELECT_ALL_DATA, new String[]{id});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void removeTempRideById(String rideId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("gpsdata", "id=?", new String[]{rideId});
        db.close();
    }

    /**
     * Removes every stored ride.
     */
    public void emptyDb() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("gpsdata", null, null);
        db.close();
    }

    @SuppressLint("Range")
    public ArrayList<SQLiteGpsDataModel> getRidesInDb() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<SQLiteGpsDataModel> rides = new ArrayList<>();


        String SELECT_ALL_DATA = "select * from gpsdata";
        Cursor cursor = db.rawQuery(SELECT_ALL_DATA, null);

        // An empty table skips the loop and returns an empty list.
        if (cursor.getCount() > 0){
            Gson gson = new Gson();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The Range lint check is suppressed because getColumnIndex can return -1 in
                // general. Both columns exist in the table that onCreate builds.
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String json = cursor.getString(cursor.getColumnIndex("serializedJson"));

                SQLiteGpsDataModel ride = gson.fromJson(json, SQLiteGpsDataModel.class);
                // The row id overwrites whatever key the JSON held, so the returned model carries
                // the database id.
                ride.key = id;
                rides.add(ride);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return rides;
    }
}
