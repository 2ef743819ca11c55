package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stand-in for xUtils' Selector (com.lidroid.xutils.db.sqlite.Selector, xUtils 2.x): a query on one
 * bean table, built with from / where / and / orderBy / limit and run by DbUtils.findFirst/findAll.
 * Column names are checked identifiers, operators come from a fixed list, values are bind
 * parameters.
 */
public class Selector {
    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final String[] OPERATORS = {"=", "!=", "<>", "<", ">", "<=", ">=", "LIKE"};

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        whereArgs.clear();
        appendCondition(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        appendCondition(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = quote(columnName) + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The bean class this query reads (used by DbUtils). */
    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The SELECT statement on {@code table}; its bind values are added to {@code args}.
     * {@code limitOverride} replaces the selector's own limit when it is not negative.
     */
    public String toSql(String table, int limitOverride, List<String> args) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
            args.addAll(whereArgs);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        int n = limitOverride >= 0 ? limitOverride : limit;
        if (n >= 0) {
            sql.append(" LIMIT ").append(n);
        }
        return sql.toString();
    }

    private void appendCondition(String columnName, String op, Object value) {
        String operator = checkOperator(op);
        String column = quote(columnName);
        if (value == null) {
            if (operator.equals("=")) {
                where.append(column).append(" IS NULL");
                return;
            }
            if (operator.equals("!=") || operator.equals("<>")) {
                where.append(column).append(" IS NOT NULL");
                return;
            }
        }
        where.append(column).append(' ').append(operator).append(" ?");
        whereArgs.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
    }

    private static String checkOperator(String op) {
        String o = op == null ? "" : op.trim().toUpperCase(Locale.ROOT);
        for (String allowed : OPERATORS) {
            if (allowed.equals(o)) {
                return o;
            }
        }
        throw new IllegalArgumentException("unsupported operator: " + op);
    }

    /** A checked, double-quoted SQL identifier. */
    public static String quote(String identifier) {
        if (identifier == null || !IDENTIFIER.matcher(identifier).matches()) {
            throw new IllegalArgumentException("bad column or table name: " + identifier);
        }
        return "\"" + identifier + "\"";
    }
}
