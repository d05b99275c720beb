/*
 * Receives broadcasts in onReceive, but does nothing with the context or intent it is given.
 */
package com.jallatec.newhdconcrete.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
