// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves: its instrumentation wrappers hand each call to the plain Android or library call.
package com.newrelic.agent.android.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public final class SQLiteInstrumentation {
    private SQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }
}
