package com.galleza.lovepiggy;

import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Method;

/**
 * Table helpers over generated DAOs, which each have a static createTable(Database, boolean).
 */
public final class DaoHelper {

    private DaoHelper() {
    }

    /** Creates the tables of the given DAOs where they do not exist yet. */
    @SafeVarargs
    public static void createAllTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                Method createTable = daoClass.getDeclaredMethod("createTable", Database.class, boolean.class);
                createTable.invoke(null, db, true);
            } catch (Exception e) {
                Log.e("DaoHelper", "createTable failed for " + daoClass.getSimpleName(), e);
            }
        }
    }
}
