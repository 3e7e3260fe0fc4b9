/*
 * Serializable bundle of a home's ID, number, name, location and description text, plus default
 * and parent flags.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class HomeInfo implements Serializable {

    public String id;
    public String familyNumber;
    public String familyName;
    public String coordinate;
    public String description;
    public String address;
    public boolean isDefault;
    public boolean isParent;
}
