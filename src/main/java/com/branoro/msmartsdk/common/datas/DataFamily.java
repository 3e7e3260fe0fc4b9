/*
 * Holds a family's id, number, name, description, address and coordinate, and whether it is the
 * user's default family; getFamilyEntity turns the first six into a family-table row.
 */
package com.branoro.msmartsdk.common.datas;

import android.content.ContentValues;

import java.io.Serializable;

/** A family (home) of the user, as the cloud lists it and the local database keeps it. */
public class DataFamily implements Serializable {

    /**
     * The id an unset family carries; DataDevice also starts its family id at this value for a
     * device with no family.
     */
    public static final Long INVALID_FAMILY_ID = -1L;

    private Long familyId = INVALID_FAMILY_ID;
    private String familyNumber;
    private String familyName;
    private String familyDesc;
    private String familyAddress;
    private String familyCoordinate;
    /**
     * Not part of the family row; IFamilyDB.insertFamily takes the default flag as a separate
     * argument.
     */
    private boolean isDefaultFamily;

    /**
     * Leaves the id at -1 and every text field null; address and coordinate have no setters, so on
     * this path they stay null.
     */
    public DataFamily() {
    }

    /**
     * Does not set the default flag, so it stays false until setIsDefaultFamily is called.
     */
    public DataFamily(Long familyId, String familyNumber, String familyName, String familyDesc,
                      String familyAddress, String familyCoordinate) {
        this.familyId = familyId;
        this.familyNumber = familyNumber;
        this.familyName = familyName;
        this.familyDesc = familyDesc;
        this.familyAddress = familyAddress;
        this.familyCoordinate = familyCoordinate;
    }

    public Long getFamilyId() { return familyId; }
    public void setFamilyId(Long familyId) { this.familyId = familyId; }
    public String getFamilyNumber() { return familyNumber; }
    public void setFamilyNumber(String familyNumber) { this.familyNumber = familyNumber; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public String getFamilyDesc() { return familyDesc; }
    public void setFamilyDesc(String familyDesc) { this.familyDesc = familyDesc; }
    public String getFamilyAddress() { return familyAddress; }
    public String getFamilyCoordinate() { return familyCoordinate; }
    public boolean isDefaultFamily() { return isDefaultFamily; }
    public void setIsDefaultFamily(boolean isDefault) { this.isDefaultFamily = isDefault; }

    /** The row of the family table. */
    public ContentValues getFamilyEntity() {
        ContentValues values = new ContentValues();
        values.put("family_id", familyId);
        values.put("family_number", familyNumber);
        values.put("family_name", familyName);
        values.put("family_desc", familyDesc);
        values.put("family_address", familyAddress);
        values.put("family_coordinate", familyCoordinate);
        return values;
    }
}
