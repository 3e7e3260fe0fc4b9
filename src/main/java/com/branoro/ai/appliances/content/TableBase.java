/*
 * Provides SQL keyword and type fragments, plus static builders that join them into CREATE, DROP,
 * ALTER and INSERT-SELECT statements. Table classes extend it to use the type constants in their
 * column maps, which createTable turns into schema SQL.
 */
package com.branoro.ai.appliances.content;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TableBase {
    public static final String SQL_SELECT = " SELECT ";

    /**
     * Insert into data to database:
     */
    public static final String SQL_INSERT_INTO = "INSERT INTO ";
    public static final String SQL_FROM = "FROM ";
    public static final String SQL_DESC = "DESC";
    public static final String SQL_ASC = "ASC";
    public static final String SQL_DEFALUT = "DEFAULT";
    public static final String SQL_LIMIT = "LIMIT";
    public static final String SQL_OFFSET = "OFFSET";
    /**
     * create table:
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE ";
    /**
     * Modify database:
     */
    public static final String SQL_ALTER_TABLE = " ALTER TABLE ";
    public static final String SQL_RENAME_TO = "  RENAME TO  ";
    /**
     * Declaration of primary key in the statements used in the creation of
     * tables statements, such as: String sql = "CREATE TABLE" + TABLE_NAME +
     * "(" + ... + "_id INTEGER PRIMARY KEY" + ...);
     */
    public static final String SQL_ATTRIBUTE_PRIMARY_KEY = " PRIMARY KEY ";
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS ";
    public static final String SQL_BRACKET_LEFT = " ( ";
    public static final String SQL_COMMA = " , ";
    public static final String SQL_BRACKET_RIGHT = " ) ";
    public static final String SQL_SEMICOLON = " ; ";

    /**
     * Type and attribute fragments carry surrounding spaces, so name, type and attribute can be
     * joined with no separator, e.g. "_id" + " INTEGER " + " PRIMARY KEY ".
     */
    public static final String SQL_TYPE_TEXT = " TEXT ";
    public static final String SQL_TYPE_BLOB = " BLOB ";
    public static final String SQL_TYPE_NUMERIC = " NUMERIC ";
    public static final String SQL_TYPE_INT = " INTEGER ";
    public static final String SQL_TYPE_BYTE = " BYTE ";
    public static final String SQL_TYPE_DATE = "DATETIME";
    public static final String SQL_TYPE_TIME = "TIME";

    /**
     * Walks the map's keys in the map's own order, appending each column name and then its type
     * string, with SQL_COMMA between entries but not after the last. For {_id: INTEGER PRIMARY
     * KEY, name: TEXT} and table T it returns "CREATE TABLE T ( _id INTEGER  PRIMARY KEY  , name
     * TEXT  ) ". An empty map yields an empty column list, and no semicolon is added.
     */
    protected static String createTable(String tableName, Map<String, String> lFields) {
        StringBuilder strBuilder = new StringBuilder();
        Set<String> fieldsSet = lFields.keySet();
        strBuilder.append(SQL_CREATE_TABLE);
        strBuilder.append(tableName);
        strBuilder.append(SQL_BRACKET_LEFT);
        for (Iterator<String> it = fieldsSet.iterator(); it.hasNext(); ) {
            String field = it.next();
            strBuilder.append(field);
            strBuilder.append(lFields.get(field));
            if (it.hasNext()) {
                strBuilder.append(SQL_COMMA);
            }
        }
        strBuilder.append(SQL_BRACKET_RIGHT);
        return strBuilder.toString();
    }

    protected static String dropTable(String tableName) {
        return SQL_DROP_TABLE + tableName + SQL_SEMICOLON;
    }

    protected static String renameTable(String oldTableName, String newTableName) {
        return SQL_ALTER_TABLE + oldTableName + SQL_RENAME_TO + newTableName + SQL_SEMICOLON;
    }

    /**
     * Parameter order is destination first: copyTable("A", "B") gives "INSERT INTO A SELECT * FROM
     * B ; ", so the two tables need matching column counts and order for SELECT * to fit.
     */
    protected static String copyTable(String newTableName, String oldTableName) {
        return SQL_INSERT_INTO + newTableName + SQL_SELECT + "* " + SQL_FROM + oldTableName + SQL_SEMICOLON;
    }

}
