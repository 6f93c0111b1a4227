/*
 * Room access to the billing table. It checks whether an id exists, loads a row by id, and inserts
 * with REPLACE, so buying twice keeps a single row.
 */
package com.norrinia.conversation.billing.room.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.billing.room.entity.BillingEntity;

@Dao
public interface BillingDao {
    @Query("select exists(select 1 from billing where id = :id)")
    boolean exists(String id);

    @Query("select * from billing where id = :id")
    BillingEntity findById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BillingEntity entity);
}
