/*
 * An androidx factory that builds a new SupportSQLiteSecureOpenHelper for each Configuration,
 * taking its context, name and callback and handing every helper the same password array that was
 * stored at construction.
 */
package com.samsung.android.ipsgeofence.core.databases.supportSQLite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class SupportSQLiteSecureOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passWord;

    public SupportSQLiteSecureOpenHelperFactory(byte[] password) {
        this.passWord = password;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        byte[] password = this.passWord;
        return new SupportSQLiteSecureOpenHelper(configuration.context, configuration.name, configuration.callback, password);
    }
}
