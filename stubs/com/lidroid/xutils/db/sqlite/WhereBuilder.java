// Replacement for xUtils 2 (com.lidroid.xutils): one "column op ?" condition for DbUtils, value kept as a parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final String clause;
    private final Object value;

    private WhereBuilder(String clause, Object value) {
        this.clause = clause;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName + " " + op + " ?", value);
    }

    public String getClause() {
        return clause;
    }

    public String[] getArgs() {
        Object v = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value;
        return new String[]{String.valueOf(v)};
    }
}
