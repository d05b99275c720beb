/*
 * Bundles a network status as an int state, a netMessage flag and the text for a snackbar. The
 * class is Serializable so it can be passed as one object, and no field is derived from another.
 */
package com.jallatec.newhdconcrete.entity;

import java.io.Serializable;

public class NetInfo implements Serializable {
    private int state;
    private boolean netMessage;
    private String snackBarMessage;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isNetMessage() {
        return netMessage;
    }

    public void setNetMessage(boolean netMessage) {
        this.netMessage = netMessage;
    }

    public String getSnackBarMessage() {
        return snackBarMessage;
    }

    public void setSnackBarMessage(String snackBarMessage) {
        this.snackBarMessage = snackBarMessage;
    }
}
