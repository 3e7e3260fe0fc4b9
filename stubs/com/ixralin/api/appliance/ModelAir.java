// Stand-in for the smart-box appliance model of an air conditioner (outside SDK, not served by any
// registry). MAir declares a field of this type but never assigns it, so nothing reaches these
// setters; they only keep the values.
package com.ixralin.api.appliance;

public class ModelAir {
    private String timerOnTime;
    private String timerOffTime;
    private int switchPower;
    private int dustFlow;
    private int mode;
    private double temp;
    private int wind;
    private int cleanUpFunc;
    private int keyTone;

    public void setTimerOnTime(String time) { timerOnTime = time; }

    public void setTimerOffTime(String time) { timerOffTime = time; }

    public void setSwitchPower(int power) { switchPower = power; }

    public void setDustFlow(int flow) { dustFlow = flow; }

    public void setMode(int mode) { this.mode = mode; }

    public void setTemp(double temp) { this.temp = temp; }

    public void setWind(int wind) { this.wind = wind; }

    public void setCleanUpFunc(int func) { cleanUpFunc = func; }

    public void setKeyTone(int tone) { keyTone = tone; }
}
