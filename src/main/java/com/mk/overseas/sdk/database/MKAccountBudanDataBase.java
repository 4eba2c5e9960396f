/*
 * Opens the order database at schema version 1. On first creation it makes the order table with an
 * autoincrement id and four text columns. onUpgrade is empty, so raising the version leaves the
 * existing table as it is.
 */
package com.mk.overseas.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mk.overseas.sdk.util.MKConstants;

/**
 * 支付订单记录（补单）数据库
 */
public class MKAccountBudanDataBase extends SQLiteOpenHelper {

    public MKAccountBudanDataBase(Context context) {
        super(context, MKConstants.DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + MKConstants.ORDER_TB_NAME + " (id integer primary key autoincrement,"
                + " orderToken text, orderID text, purchaseToken text, hasConsumePuchase text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
