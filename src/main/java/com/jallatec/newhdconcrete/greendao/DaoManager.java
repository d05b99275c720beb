/*
 * Eagerly created single instance that only stores a Context through init; getInstance hands out
 * that instance, whose context stays null until init runs.
 */
package com.jallatec.newhdconcrete.greendao;

import android.content.Context;

public class DaoManager {
  private Context context;

  private static final String TAG = "DaoManager";
  private static final String DB_NAME = "greendao_hdkj_newhdconcrete";
  private static volatile DaoManager manager = new DaoManager();

  public static DaoManager getInstance(){
    return manager;
  }

  public void init(Context context){
    this.context = context;
  }
}
