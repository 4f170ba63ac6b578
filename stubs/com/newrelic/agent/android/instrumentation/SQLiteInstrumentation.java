// Stand-in for New Relic's Android agent SQLite wrapper (com.newrelic.agent.android), which no registry here serves: it runs the statement without tracing.
package com.newrelic.agent.android.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public final class SQLiteInstrumentation {
    private SQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }
}
