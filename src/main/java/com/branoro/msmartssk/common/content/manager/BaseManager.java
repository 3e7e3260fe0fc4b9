/*
 * Gives each manager subclass the shared database by calling DBManager.openDB in its constructor.
 */
package com.branoro.msmartssk.common.content.manager;

import android.database.sqlite.SQLiteDatabase;

import com.branoro.msmartssk.common.content.DBManager;

public class BaseManager {

  protected SQLiteDatabase db;

  public BaseManager() {
    
    if (db == null) {
      db = DBManager.getInstance().openDB();
    }
  }
}
