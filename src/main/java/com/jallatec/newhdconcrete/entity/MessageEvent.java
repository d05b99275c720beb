package com.jallatec.newhdconcrete.entity;

/**
 * 报警页面的消息. Type 3 carries the query (par1 start time, par2 end time, par3 JSON array of
 * alarm type ids, alarmType the tab "0"/"1"/"2"); the other types carry only message.
 */
public class MessageEvent {
    private int type;
    private String message;
    private String par1;
    private String par2;
    private String par3;
    private String alarmType;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public MessageEvent(int type, String par1, String par2, String par3, String alarmType) {
        this.type = type;
        this.par1 = par1;
        this.par2 = par2;
        this.par3 = par3;
        this.alarmType = alarmType;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getPar1() {
        return par1;
    }

    public String getPar2() {
        return par2;
    }

    public String getPar3() {
        return par3;
    }

    public String getAlarmType() {
        return alarmType;
    }
}
