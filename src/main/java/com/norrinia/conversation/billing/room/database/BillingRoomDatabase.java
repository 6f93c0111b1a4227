/*
 * Builds one Room database, billing.db, for the whole process and holds it in a static field. Its
 * DAO gives access to the purchase rows.
 */
package com.norrinia.conversation.billing.room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.billing.room.entity.BillingEntity;

@Database(entities = {BillingEntity.class}, version = 1, exportSchema = false)
public abstract class BillingRoomDatabase extends RoomDatabase {
    private static BillingRoomDatabase instance;

    public abstract BillingDao billingDao();

    // synchronized so two threads cannot both find instance null and build two databases. The
    // application context is used so that no activity is held by the static field.
    public static synchronized BillingRoomDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), BillingRoomDatabase.class, "billing.db").build();
        }
        return instance;
    }
}
