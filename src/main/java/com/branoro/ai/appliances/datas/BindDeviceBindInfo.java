/*
 * Serializable holder for the family name, family number and numeric family id that a device is
 * bound to.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class BindDeviceBindInfo implements Serializable{
    public String familyName;
    public String familyNumber;
    public long familyId;
}
