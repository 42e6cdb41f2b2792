/*
 * Holds the shared database name, version and SQL column type strings; each type string has a
 * leading and trailing space so it can sit directly between a column name and the next token in
 * concatenated statements.
 */
package com.example.database;

@SuppressWarnings({"unused", "JavadocReference"})
public class DatabaseInformation {
  static final String DATABASE_NAME = "crowd_architects.db";
  public static final int DATABASE_VERSION = 5;

  static final String VAR_INTEGER   = " INTEGER ";
  static final String VAR_VARCHAR   = " VARCHAR(30) ";
  static final String VAR_TEXT      = " TEXT ";
  static final String VAR_BIGINT    = " BIGINT ";
  static final String VAR_BOOLEAN   = " BOOLEAN ";

  private DatabaseInformation() {}
}
