/*
 * Adds no members; IDataBodyDevAppliances and IDataBodyNetAppliances reach the device-type codes
 * through it.
 */
package com.branoro.ai.appliances.datas;

public interface IDataBodyAppliances extends IDataAppliances{
}
