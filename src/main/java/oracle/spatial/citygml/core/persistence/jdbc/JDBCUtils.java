/*
 * Static helpers for JDBC statements: they convert java.util.Date to java.sql.Date, bind nullable
 * numbers and Oracle Spatial geometries, and switch table constraints off and on. Each setter
 * binds the value when it is non-null and otherwise calls setNull with a type code matching the
 * column kind. Callers can therefore pass boxed values straight from model objects without null
 * checks of their own.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.OracleTypes;
import oracle.spatial.geometry.JGeometry;

public class JDBCUtils {
    /**
     * DDL cannot take bind parameters for identifiers, so table and constraint names are spliced
     * into these templates with String.format, e.g. ("T", "C") gives "ALTER TABLE T DISABLE
     * CONSTRAINT C".
     */
    private static final String DISABLE_CONSTRAINT_STATEMENT = "ALTER TABLE %s DISABLE CONSTRAINT %s";
    private static final String ENABLE_CONSTRAINT_STATEMENT = "ALTER TABLE %s ENABLE CONSTRAINT %s";

    public static Date getCurrentDate() {
        java.util.Date now = new java.util.Date();
        // Keeps the full millisecond value of the current time inside a java.sql.Date.
        return new Date(now.getTime());
    }

    public static Date toSQLDate(java.util.Date date) {
        Date dateNow = null;
        // A null input yields null, which callers can pass on to setNull-aware code.
        if (date != null)
            dateNow = new Date(date.getTime());
        return dateNow;
    }

    public static void setJGeometry(int index,
                                    Connection connection, PreparedStatement ps, JGeometry element)
            throws SQLException, Exception {

        if (element != null) {
            // storeJS turns the JGeometry into a database STRUCT, and it needs the open connection
            // to do so.
            ps.setObject(index, JGeometry.storeJS(connection, element));
        } else {
            // A STRUCT null must name its SQL type, so the spatial geometry type is given
            // explicitly.
            ps.setNull(index, Types.STRUCT, "MDSYS.SDO_GEOMETRY");
        }
    }

    public static void setInt(int index, PreparedStatement ps,
                              Integer value) throws SQLException {
        if (value != null) {
            ps.setInt(index, value);
        } else {
            ps.setNull(index, java.sql.Types.NUMERIC);
        }
    }

    public static void setLong(int index, PreparedStatement ps,
                               Long value) throws SQLException {
        if (value != null) {
            ps.setLong(index, value);
        } else {
            ps.setNull(index, java.sql.Types.NUMERIC);
        }
    }

    public static void setDouble(int index, PreparedStatement ps,
                                 Double value) throws SQLException {
        if (value != null) {
            ps.setDouble(index, value);
        } else {
            // Uses the Oracle-specific BINARY_DOUBLE code rather than a standard java.sql.Types
            // constant.
            ps.setNull(index, OracleTypes.BINARY_DOUBLE);
        }
    }

    public static void disableConstraint(Connection conn, String tableName, String constraintName) throws SQLException {
        // The statement is closed in finally, even when execute throws, so a failed ALTER does not
        // leave it open.
        PreparedStatement disable = conn.prepareStatement(String.format(JDBCUtils.DISABLE_CONSTRAINT_STATEMENT, tableName, constraintName));
        try {
            disable.execute();
        } finally {
            disable.close();
        }
    }

    public static void enableConstraint(Connection conn, String tableName, String constraintName) throws SQLException {
        PreparedStatement enable = conn.prepareStatement(String.format(JDBCUtils.ENABLE_CONSTRAINT_STATEMENT, tableName, constraintName));
        try {
            enable.execute();
        } finally {
            enable.close();
        }
    }
}
