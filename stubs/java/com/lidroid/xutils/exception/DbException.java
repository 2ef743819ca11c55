package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' DbException (xUtils 2.x): the checked exception DbUtils throws when a
 * database operation fails (ExamFragment catches it around saveOrUpdate).
 */
public class DbException extends Exception {

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
