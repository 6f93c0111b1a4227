/*
 * Opens the bundled SQLite asset database conversation_ja_v3.db at version 1 through
 * SQLiteAssetHelper, using the default cursor factory.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class ConversationAssetHelper extends SQLiteAssetHelper {
    public ConversationAssetHelper(Context context) {
        super(context,
                "conversation_ja_v3.db",
                null,
                1);
    }
}
