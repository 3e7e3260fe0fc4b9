/*
 * Builds SQL statement strings from table names and column maps. The constants are space-padded
 * fragments, so they concatenate without extra separators. createTable is used by
 * MideaDatabaseHelper.onCreate; the drop, rename and copy builders each return one statement
 * ending in " ; ".
 */
package com.branoro.ai.appliances.datas;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TableBase {
	public static final String SQL_COMMA = " , ";
	
	public static final String SQL_BRACKET_LEFT = " ( ";
	public static final String SQL_BRACKET_RIGHT = " ) ";
	
	public static final String SQL_TYPE_BYTE = " BYTE ";
	public static final String SQL_TYPE_BLOB = " BLOB ";
	public static final String SQL_TYPE_DATE = "DATETIME";
	public static final String SQL_TYPE_TIME = "TIME";
	public static final String SQL_TYPE_INT = " INTEGER ";
	public static final String SQL_TYPE_NUMERIC = " NUMERIC ";
	public static final String SQL_TYPE_TEXT = " TEXT ";
	
	public static final String SQL_SEMICOLON = " ; ";
	
	public static final String SQL_FROM = "FROM ";
	public static final String SQL_SELECT = " SELECT ";
	public static final String SQL_INSERT_INTO = "INSERT INTO ";
	
	public static final String SQL_DESC = "DESC";
	public static final String SQL_ASC = "ASC";
	public static final String SQL_LIMIT = "LIMIT";
	public static final String SQL_OFFSET = "OFFSET";
	
	public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS ";
	public static final String SQL_ALTER_TABLE = " ALTER TABLE ";
	public static final String SQL_RENAME_TO = "  RENAME TO  ";
	
	public static final String SQL_CREATE_TABLE = "CREATE TABLE ";
	
	public static final String SQL_DEFALUT = "DEFAULT";
	
	public static final String SQL_ATTRIBUTE_PRIMARY_KEY = " PRIMARY KEY ";
	
	/**
	 * Columns follow the map's iteration order, and each value is the type and constraints written
	 * after the column name. {id:" INTEGER ", name:" TEXT "} for T gives "CREATE TABLE T ( id
	 * INTEGER  , name TEXT  ) ". An empty map gives "CREATE TABLE T (  ) ", which SQLite rejects.
	 */
	protected static String createTable(String tableName, Map<String,String > fields){
		StringBuilder strBuilder = new StringBuilder();
		Set<String> fieldsSet = fields.keySet();
		
		strBuilder.append(SQL_CREATE_TABLE);
		strBuilder.append(tableName);
		strBuilder.append(SQL_BRACKET_LEFT);
		Iterator<String> it = fieldsSet.iterator();
		while(it.hasNext()){
			String field = it.next();
			strBuilder.append(field);
			strBuilder.append(fields.get(field));
			// The separator goes only between columns, never after the last one.
			if(it.hasNext()){
				strBuilder.append(SQL_COMMA);
			}
		}
		strBuilder.append(SQL_BRACKET_RIGHT);
		
		return strBuilder.toString();
	}
	
	protected static String dropTable(String tableName){
		return SQL_DROP_TABLE + tableName + SQL_SEMICOLON;
	}
	
	protected static String renameTable(String oldTableName, String newTableName){
		// renameTable("A", "B") gives " ALTER TABLE A  RENAME TO  B ; ".
		return SQL_ALTER_TABLE + oldTableName + SQL_RENAME_TO + newTableName + SQL_SEMICOLON;
	}
	
	protected static String copyTable(String tableNameTo, String tableNameFrom){
		// SELECT * copies by column position, so both tables need the same number of columns in a
		// matching order.
		return SQL_INSERT_INTO + tableNameTo + " SELECT * FROM " + tableNameFrom + SQL_SEMICOLON;
	}
}
