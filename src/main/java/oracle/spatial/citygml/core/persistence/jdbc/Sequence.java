/*
 * Hands out values of a named database sequence one at a time, while fetching them from the
 * database in blocks. nextValue consumes rows from an open result set that holds fetchSize values.
 * When that set is missing or used up, initResultSet closes the old statement and queries a new
 * block. currentValue repeats the last value handed out, and close drops the block so the next
 * nextValue starts a fresh one.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.util.Util;

public class Sequence {
    private static final int DEFAULT_FETCH_SIZE = 1000;

    private Connection        conn;
    private String            sequenceName;
    private long              currentValue;
    private ResultSet         sequenceResultSet;
    private PreparedStatement statement;
    private int               fetchSize = DEFAULT_FETCH_SIZE;
    /**
     * Length limit passed with the sequence name to Util.checkSQLName before the name is placed
     * into the query text.
     */
    private int               maxSequenceNameLen = 30;

    public static Sequence getSequence(Connection connection, String sequenceName) {
        return new Sequence(connection, sequenceName);
    }

    private Sequence(Connection conn, String sequenceName) {
        this.conn = conn;
        this.sequenceName = sequenceName;
    }

    /**
     * Next sequence value.
     *
     * @return current sequence value.
     */
    public synchronized long nextValue()
        throws SQLException {
        // With the default fetch size of 1000, the first call queries and returns row 1, calls 2
        // to 1000 read the following rows, and call 1001 finds no next row and queries a new
        // block.
        if (sequenceResultSet == null || 
            !sequenceResultSet.next())
        {
            initResultSet();
            sequenceResultSet.next();
        }
        currentValue = sequenceResultSet.getLong(1);
        return currentValue;
    }

    /**
     * Get current sequence value.
     *
     * @return current sequence value.
     */
    public long currentValue() {
        // Returns 0 until nextValue has been called once.
        return currentValue;
    }

    /**
     * Get fetch size.
     *
     * @return fetch size.
     */
    public int getFetchSize() {
        return fetchSize;
    }

    /**
     * Set fetch size.
     *
     * @param fetchSize fetch size.
     */
    public void setFetchSize(int fetchSize) {
        // The new size applies only to the next block fetched; rows of an already open block are
        // still consumed first.
        this.fetchSize = fetchSize;
    }

    private void initResultSet() throws SQLException {
        close();
        // The fetch size is bound as the CONNECT BY LEVEL limit, so one query yields that many
        // nextval rows from dual.
        statement = conn.prepareStatement("SELECT " + Util.checkSQLName(sequenceName, maxSequenceNameLen) +
                                          ".nextval FROM dual CONNECT BY LEVEL <= ?");
        statement.setInt(1, fetchSize);
        sequenceResultSet = statement.executeQuery();
    }

    /**
     * Release resources allocated to the sequence.
     */
    public void close() throws SQLException {
        sequenceResultSet = null;
        if (statement != null) {
            statement.close();
        }
    }
}
