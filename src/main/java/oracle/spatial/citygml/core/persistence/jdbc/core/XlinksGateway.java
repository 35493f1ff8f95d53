/*
 * Records xlink references (a referencing row plus a target gml id) in the XLINKS table and later
 * resolves them against surface_geometry and textureparam rows. During import, insert adds one
 * xlink row per call. Afterwards, resolveXlinks copies each target surface geometry row's
 * attributes and subtree into the referencing row, then validates every affected root tree,
 * repoints texture parameters and empties XLINKS. The assemble methods rebuild a geometry tree by
 * walking parent_id links and choose each node's type from its is_solid, is_composite and
 * is_triangulated flags and its geometry column. The connection, the two sequences created by
 * init, the lazily prepared statements held in fields and several counters are shared state; close
 * flushes the pending batches, commits and releases all of them.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.AbstractRing;
import oracle.spatial.citygml.model.core.AbstractSurface;
import oracle.spatial.citygml.model.core.CompositeSolid;
import oracle.spatial.citygml.model.core.CompositeSurface;
import oracle.spatial.citygml.model.core.Exterior;
import oracle.spatial.citygml.model.core.Interior;
import oracle.spatial.citygml.model.core.JGeometryConstructor;
import oracle.spatial.citygml.model.core.LinearRing;
import oracle.spatial.citygml.model.core.MultiSolid;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.Solid;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.citygml.model.core.Triangle;
import oracle.spatial.citygml.model.core.TriangulatedSurface;
import oracle.spatial.geometry.JGeometry;

/**
 * This gateway class supports inserts into the XLINKS table.
 */
public class XlinksGateway {

	/**
	 * Used as the modulus for the running insertCount in the resolve loop: with 20000, the queued
	 * updates are executed when the 20000th, 40000th and later updates are added, and the
	 * remainder is flushed at the end of the loop.
	 */
	private static final int DEFAULT_BATCH_SIZE = 20000;

	// the database table name
	private final static String TABLE_NAME = "xlinks";

	// SQL INSERT statement
	private final static String XLINKS_INSERT_STATEMENT = "INSERT INTO xlinks"
			+ "(id, table_reference, reference_pk, targetgmlid, parent_id, root_id)"
			+ " VALUES " + "(?, ?, ?, ?, ?, ?)";

	// SQL Sequence for XLINKS table
	private final static String XLINKS_SEQUENCE_NAME = "XLINKS_SEQ";

	// select from xlinks
	private final static String XLINKS_QUERY_STATEMENT = "SELECT * FROM XLINKS WHERE table_reference = ?";
	// the same rows with those of one root next to each other, for validating each root once
	private final static String XLINKS_BY_ROOT_QUERY_STATEMENT = XLINKS_QUERY_STATEMENT + " ORDER BY root_id";
	/**
	 * The numeric source id is appended to this text in insertChildren instead of being bound as a
	 * parameter; the id is a long, so only digits and possibly a minus sign are added.
	 */
	private final static String SURFACE_GEOMETRY_CHILDREN_STATEMENT = "SELECT * FROM SURFACE_GEOMETRY WHERE surface_geometry.parent_id = ";
	private final static String SURFACE_GEOMETRY_TABLE_NAME = "surface_geometry";

	private final static String SURFACE_GEOMETRY_SEQUENCE_NAME = "SURFACE_GEOMETRY_SEQ";

	// select
	private final static String SURFACE_GEOMETRY_QUERY_STATEMENT = "SELECT "
			+ "id, gmlid, parent_id, root_id, is_xlink, is_reverse, "
			+ "is_solid, is_composite, is_triangulated, geometry "
			+ "FROM surface_geometry WHERE surface_geometry.gmlid = ?";

	/**
	 * Selects the top row of one tree, meaning the row with the given root_id and no parent;
	 * assembleGeometry reads its columns by position in this select list (1 id, 2 gmlid, 7
	 * is_solid, 8 is_composite, 9 is_triangulated, 10 geometry).
	 */
	private final static String SURFACE_GEOMETRY_QUERY_ROOT_STATEMENT = "SELECT "
			+ "id, gmlid, parent_id, root_id, is_xlink, is_reverse, "
			+ "is_solid, is_composite, is_triangulated, geometry "
			+ "FROM SURFACE_GEOMETRY WHERE surface_geometry.root_id = ? AND surface_geometry.parent_id IS NULL";

	private final static String SURFACE_GEOMETRY_QUERY_PARENT_STATEMENT = "SELECT "
			+ "id, gmlid, parent_id, root_id, is_xlink, is_reverse, "
			+ "is_solid, is_composite, is_triangulated, geometry "
			+ "FROM SURFACE_GEOMETRY WHERE surface_geometry.root_id = ?";

	// SQL INSERT statement
	private final static String SURFACE_GEOMETRY_INSERT_STATEMENT = "INSERT INTO "
			+ SURFACE_GEOMETRY_TABLE_NAME
			+ " (id, gmlid, parent_id, root_id, is_xlink, is_reverse, "
			+ "is_solid, is_composite, is_triangulated, geometry) VALUES "
			+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	// SQL UPDATE statement
	private final static String SURFACE_GEOMETRY_UPDATE_STATEMENT = "UPDATE "
			+ SURFACE_GEOMETRY_TABLE_NAME + " "
			+ "SET gmlid = ?, is_xlink = ?, is_reverse = ?, is_solid = ?, "
			+ "is_composite = ?, is_triangulated = ?, geometry = ? "
			+ "WHERE surface_geometry.id = ?";

	// SQL UPDATE statement
	private final static String TABLE_UPDATE_STATEMENT = "INSERT INTO ?(id, table_reference, reference_pk, targetgmlid, parent_id, root_id) VALUES (?, ?, ?, ?, ?, ?)";

	/**
	 * Removes every row of a tree, the root row included, and is used when a root fails validation
	 * and deletion is enabled.
	 */
	private final static String DELETE_FROM_ROOT_STATEMENT = "DELETE FROM surface_geometry WHERE surface_geometry.root_id = ?";

	/**
	 * Uses SELECT *, but the assemble methods read its columns at positions 1, 2 and 7 to 10 as
	 * id, gmlid, is_solid, is_composite, is_triangulated and geometry, so the table's column order
	 * has to match the explicit select lists above.
	 */
	private final static String COMPONENTS_QUERY_STATEMENT = "SELECT * FROM surface_geometry WHERE surface_geometry.parent_id = ?";

	/**
	 * Removes all rows but keeps the table itself in place.
	 */
	private final static String DROP_XLINKS_TABLE_STATEMENT = "DELETE FROM xlinks";

	private Connection conn; // the database connection

	/**
	 * Created in init; close closes it, and the other sequence, only when init has run.
	 */
	private Sequence seq; // the SQL Sequence for XLINKS table
	/**
	 * Supplies the ids for new xlink rows in insert and for copied child rows in insertChildren,
	 * so both draw from a single number range.
	 */
	private Sequence seqGeom; // sequence for surface_geometry

	/**
	 * Must be positive: with zero, the modulus in the resolve loop throws ArithmeticException on
	 * the first queued update.
	 */
	private int batchSize;

	/**
	 * Prepared on the first insert and reused; commit and close execute whatever is still queued
	 * on it.
	 */
	private PreparedStatement insertStatement; // the SQL INSERT statement
	private PreparedStatement updateSurfaceGeometryStatement;
	/**
	 * Its table_reference parameter is bound once, when the statement is prepared, so each later
	 * execution reruns the same query.
	 */
	private PreparedStatement selectXlinksStatement;
	private Statement selectChildrenStatement;

	/**
	 * Created on the first deletion and reused for later deletions.
	 */
	private Statement deleteXlinksTableStatement;

	private PreparedStatement insertChildrenSurfaceGeometryStatement;

	/**
	 * Scroll-insensitive and updatable, so the target row's is_xlink flag can be set through the
	 * result set with updateRow.
	 */
	private PreparedStatement querySurfaceGeometryStatement;

	private PreparedStatement queryParentSurfaceGeometryStatement;

	/**
	 * Prepared on the first deletion of an invalid root and then reused.
	 */
	private PreparedStatement deleteRootStatement;

	/**
	 * Counts queued surface geometry updates across all resolve calls and is never reset, so batch
	 * boundaries carry on from one call to the next.
	 */
	private int insertCount = 0;
	/**
	 * Guards init against running twice and tells close whether the sequences exist.
	 */
	private boolean initialized = false;

	/**
	 * When true, the composite, multi and solid assemblers also build a combined JGeometry through
	 * JGeometryConstructor; polygons, rings and triangles receive their stored geometry either
	 * way.
	 */
	private boolean constructJGeometry = true;

	/**
	 * When true, assembleValidateRootGeometry deletes the whole tree of a root that fails
	 * validation; when false, the root is only validated.
	 */
	private boolean deleteInvalidGeometries = false;

	/**
	 * Each call creates a separate gateway over the given connection; init runs lazily on the
	 * first insert, but it must have run before resolving, because copying children draws ids from
	 * the geometry sequence.
	 */
	public static XlinksGateway getInstance(Connection conn) throws SQLException {

		return new XlinksGateway(conn);
	}

	/**
	 * Performs no database work; the sequences are obtained later in init.
	 */
	private XlinksGateway(Connection conn) throws SQLException {
		this.conn = conn;
		this.batchSize = DEFAULT_BATCH_SIZE;

	}

	/**
	 * Synchronized and idempotent, so concurrent callers create the two sequences once.
	 */
	public synchronized void init() throws SQLException {
		if (!initialized) {
			seq = Sequence.getSequence(this.conn, XLINKS_SEQUENCE_NAME);
			seqGeom = Sequence.getSequence(this.conn,
					SURFACE_GEOMETRY_SEQUENCE_NAME);
			this.initialized = true;
		}

	}

	public int getBatchSize() {
		return batchSize;
	}

	/**
	 * The new size is used at the next modulus check in the resolve loop.
	 */
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void deleteInvalidGeometries(boolean deleteInvalidGeometries) {
		this.deleteInvalidGeometries = deleteInvalidGeometries;
	}

	public boolean deleteInvalidGeometries() {
		return this.deleteInvalidGeometries;
	}

	/**
	 * Close and release resources before ending transaction.
	 * 
	 * @throws SQLException
	 */
	public synchronized void close() throws SQLException {
		// Each statement with pending batch work is flushed before it is closed, and commit
		// follows, so queued rows become part of the committed transaction.
		try {
			if (insertStatement != null) {
				insertStatement.executeBatch();
				insertStatement.close();
			}
			if (updateSurfaceGeometryStatement != null) {
				updateSurfaceGeometryStatement.executeBatch();
				updateSurfaceGeometryStatement.close();
			}
			if (selectXlinksStatement != null) {
				selectXlinksStatement.close();
			}
			if (querySurfaceGeometryStatement != null) {
				querySurfaceGeometryStatement.close();
			}

			if (insertChildrenSurfaceGeometryStatement != null) {
				insertChildrenSurfaceGeometryStatement.executeBatch();
				insertChildrenSurfaceGeometryStatement.close();
			}

			if (selectChildrenStatement != null) {
				selectChildrenStatement.close();
			}

			if (deleteRootStatement != null) {
				deleteRootStatement.close();
			}

			conn.commit();
		} finally {
			// The nested finally blocks make sure the connection is closed even when a flush, the
			// commit or closing a sequence throws; the gateway cannot be used after this.
			try {
				// The sequences exist only after init, so they are closed only in that case.
				if (initialized) {
					seq.close();
					seqGeom.close();
				}
			} finally {
				conn.close();
			}
		}
	}

	public void constructJGeometry(boolean constructJGeometry) {
		this.constructJGeometry = constructJGeometry;
	}

	public boolean constructJGeometry() {
		return this.constructJGeometry;
	}

	public void update(Long key, String gmlid, Long parentId, Long rootId,
			boolean xLink, boolean reverse, boolean solid, boolean composite,
			boolean triangulated, JGeometry value) throws GatewayException {
	}

	public static AbstractGeometry read(long key) throws GatewayException {
		return null;
	}

	public static void delete(long key) throws GatewayException {

	}

	/**
	 * Inserts an xlink row into the XLINKS table and returns its id.
	 */
	public synchronized long insert(String table_reference, Long reference_pk,
			String targetGmlid, Long parentId, Long rootId) throws GatewayException {
		long lKey = 0;
		try {
			// Lazy initialization, so callers of insert do not have to call init first.
			if (!initialized)
				init();
			if (insertStatement == null) {

				insertStatement = conn.prepareStatement(XLINKS_INSERT_STATEMENT);
			}
			int index = 1;
			// The new id also fills reference_pk and root_id when those arguments are null: with a
			// next value of 57 and both null, the row becomes (57, table_reference, 57,
			// targetGmlid, parentId, 57).
			long lKey2 = seqGeom.nextValue();
			insertStatement.setLong(index++, lKey2);
			insertStatement.setString(index++, table_reference);
			insertStatement.setLong(index++,
					reference_pk == null ? lKey2 : reference_pk.longValue());
			insertStatement.setString(index++, targetGmlid);
			// parentId is passed as a Long and may therefore be null.
			JDBCUtils.setLong(index++, insertStatement, parentId);
			if (rootId != null)
				JDBCUtils.setLong(index++, insertStatement, rootId);
			else
				JDBCUtils.setLong(index++, insertStatement, lKey2);
			insertStatement.addBatch();

			// Each call executes its batch of one and commits, so the xlink row is stored by the
			// time insert returns and batchSize does not apply here.
			insertStatement.executeBatch();
			conn.commit();
			lKey = lKey2;

		} catch (SQLException sqle) {
			throw new GatewayException("An exception occurred while inserting"
					+ " an xlink into the XLINKS table", sqle);
		} catch (Exception e) {
			throw new GatewayException("An error occurred processing an "
					+ "xlink in a SQL statement. ", e);
		}
		return lKey;
	}

	public synchronized void commit() {
		try {
			// insert already executes its own batch, so this flush normally finds nothing queued.
			if (insertStatement != null)
				insertStatement.executeBatch();
			// A failure while flushing or committing is passed on as an unchecked exception.
			this.conn.commit();
		} catch (SQLException e) {
			throw new IllegalStateException("Could not store the xlinks.", e);
		}
	}

	/**
	 * Resolves the geometry and texture parameter xlinks, then empties the
	 * XLINKS table.
	 * 
	 * @throws Exception
	 */
	public synchronized void resolveXlinks() throws Exception {
		// The order matters: geometry xlinks are copied first, texture parameters are then
		// resolved while skipping those copies, and XLINKS is emptied last because both earlier
		// steps read it; an exception in either step skips the deletion.
		this.resolveValidateXlinks();
		this.resolveTextureParamXlinks();
		this.deleteXlinksTable();

	}

	/**
	 * Points texture parameters at the surface geometry rows referenced by
	 * their xlinks.
	 * 
	 * @throws Exception
	 */
	public void resolveTextureParamXlinks() throws Exception {
		PreparedStatement selectXlinksStatement = null;
		PreparedStatement querySurfaceGeometryStatement = null;
		PreparedStatement updateStatement = null;
		PreparedStatement queryCopyStatement = null;
		ResultSet textureParamXlinks = null;
		ResultSet surfaceGeometry = null;
		try {

			// These statements are local to this method and are closed in the finally block,
			// independently of the fields with the same names.
			selectXlinksStatement = this.conn
					.prepareStatement("SELECT id, targetgmlid FROM xlinks WHERE table_reference = ?");
			querySurfaceGeometryStatement = this.conn
					.prepareStatement("SELECT id from surface_geometry WHERE gmlid = ?");
			// The rows an xlink copied the target into, and their children, carry the same gmlid
			// but not the texture coordinates, so only the target's own row is taken.
			queryCopyStatement = this.conn.prepareStatement("SELECT COUNT(*) FROM surface_geometry s JOIN xlinks x"
					+ " ON x.reference_pk IN (s.id, s.parent_id) WHERE s.id = ?");
			// Replaces the placeholder id with the id of the target's own surface geometry row.
			updateStatement = this.conn
					.prepareStatement("UPDATE textureparam SET surface_geometry_id = ? WHERE surface_geometry_id = ?");

			selectXlinksStatement.setString(1, "textureparam");
			textureParamXlinks = selectXlinksStatement.executeQuery();
			while (textureParamXlinks.next()) {

				long textureParamId = textureParamXlinks.getLong(1);
				String targetgmlId = textureParamXlinks.getString(2);
				// An xlink without a target gml id is skipped and its textureparam row is left
				// unchanged.
				if (null != targetgmlId) {

					querySurfaceGeometryStatement.setString(1, targetgmlId);

					surfaceGeometry = querySurfaceGeometryStatement
							.executeQuery();
					boolean own = false;
					// Candidates are checked until one has no xlink pointing at it or at its
					// parent, and the cursor stays on that row for the read below. For example, if
					// the gmlid matches copy 25 (an xlink's reference_pk) and original 10, then 25
					// counts one match and 10 counts zero, so 10 is chosen.
					while (!own && surfaceGeometry.next()) {
						queryCopyStatement.setLong(1, surfaceGeometry.getLong(1));
						try (ResultSet copies = queryCopyStatement.executeQuery()) {
							// An empty count result leaves own false, so that candidate is not
							// taken.
							own = copies.next() && copies.getLong(1) == 0;
						}
					}
					// If no candidate qualifies, the textureparam row keeps its placeholder id.
					if (own) {
						long parentId = surfaceGeometry.getLong(1);
						updateStatement.setLong(1, parentId);
						updateStatement.setLong(2, textureParamId);
						int updatedRows = updateStatement.executeUpdate();
						if ((updatedRows != 1) && (parentId == textureParamId)) {
							System.out
									.println("Error while updating the textureparam table. The referred surface geometry row was not found, or more than one was found");
						}
					}
				}

			}
			// A single commit covers all the textureparam updates made in this loop.
			this.conn.commit();
		} catch (Exception e) {
			// Errors are passed on, and the commit above is skipped, so the caller
			// does not continue to the deletion of the XLINKS table.
			throw e;
		} finally {
			// Re-executing a JDBC statement closes its previous result set, so only the last
			// surfaceGeometry result set is still open at this point.
			if (selectXlinksStatement != null) {
				selectXlinksStatement.close();
			}
			if (querySurfaceGeometryStatement != null) {
				querySurfaceGeometryStatement.close();
			}
			if (updateStatement != null) {
				updateStatement.close();
			}
			if (queryCopyStatement != null) {
				queryCopyStatement.close();
			}
			if (textureParamXlinks != null) {
				textureParamXlinks.close();
			}
			if (surfaceGeometry != null) {
				surfaceGeometry.close();
			}
		}

	}

	/**
	 * Copies the referenced surface geometry into each xlink row, without
	 * validating the resulting root geometries.
	 * 
	 * @throws Exception
	 */
	private void resolveGeometryXlinks() throws Exception {
		try {
			if (selectXlinksStatement == null) {
				selectXlinksStatement = this.conn
						.prepareStatement(XLINKS_QUERY_STATEMENT);
				selectXlinksStatement.setString(1,
						SURFACE_GEOMETRY_TABLE_NAME);

			}
			if (updateSurfaceGeometryStatement == null) {
				updateSurfaceGeometryStatement = this.conn
						.prepareStatement(SURFACE_GEOMETRY_UPDATE_STATEMENT);
			}
			if (querySurfaceGeometryStatement == null) {
				querySurfaceGeometryStatement = this.conn.prepareStatement(
						SURFACE_GEOMETRY_QUERY_STATEMENT,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_UPDATABLE);
			}
			ResultSet xlinks = selectXlinksStatement.executeQuery();
			while (xlinks.next()) {
				long numKey = 0;
				numKey = xlinks.getLong(3);
				String targetGmlid = xlinks.getString(4);
				querySurfaceGeometryStatement.setString(1, targetGmlid);
				ResultSet surfaceGeometry = querySurfaceGeometryStatement
						.executeQuery();
				if (surfaceGeometry.next()) {
					long parentId = surfaceGeometry.getLong(1);
					long rootId = surfaceGeometry.getLong("root_id");
					insertChildren(parentId, rootId, surfaceGeometry.getLong(
							"parent"));
					surfaceGeometry.updateBoolean(5, true);
					surfaceGeometry.updateRow();

					// update the xlink reference row
					updateSurfaceGeometryStatement.setString(1,
							surfaceGeometry.getString(2));

					updateSurfaceGeometryStatement.setBoolean(2, true);
					updateSurfaceGeometryStatement.setBoolean(3,
							surfaceGeometry.getBoolean(6));
					updateSurfaceGeometryStatement.setBoolean(4,
							surfaceGeometry.getBoolean(7));
					updateSurfaceGeometryStatement.setBoolean(5,
							surfaceGeometry.getBoolean(8));
					updateSurfaceGeometryStatement.setBoolean(6,
							surfaceGeometry.getBoolean(9));
					updateSurfaceGeometryStatement.setObject(7,
							surfaceGeometry.getObject(10));
					updateSurfaceGeometryStatement.setLong(8, numKey);

					updateSurfaceGeometryStatement.addBatch();
					insertCount++;
					if (insertCount % batchSize == 0) {
						updateSurfaceGeometryStatement.executeBatch();
					}

				}

			}
			updateSurfaceGeometryStatement.executeBatch();
			this.conn.commit();
		} catch (SQLException sqle) {
			throw new GatewayException("An exception occurred while inserting"
					+ " an xlink into the XLINKS table", sqle);
		} catch (Exception e) {
			throw new Exception("An exception occurred while inserting"
					+ " an xlink into the XLINKS table", e);
		} finally {
			if (selectXlinksStatement != null) {
				selectXlinksStatement.close();
				selectXlinksStatement = null;
			}
			if (updateSurfaceGeometryStatement != null) {
				updateSurfaceGeometryStatement.close();
				updateSurfaceGeometryStatement = null;
			}
			if (querySurfaceGeometryStatement != null) {
				querySurfaceGeometryStatement.close();
				querySurfaceGeometryStatement = null;
			}

		}

	}

	/**
	 * Copies the referenced surface geometry into each xlink row and validates
	 * every root geometry once all of its xlinks are resolved.
	 * 
	 * @throws Exception
	 */
	public synchronized void resolveValidateXlinks() throws Exception {
		try {
			// Prepared on the first call and kept in fields, so close() releases them; the ORDER
			// BY root_id query is what allows each root to be validated once.
			if (selectXlinksStatement == null) {
				selectXlinksStatement = this.conn
						.prepareStatement(XLINKS_BY_ROOT_QUERY_STATEMENT);
				selectXlinksStatement.setString(1, "surface_geometry");

			}
			if (updateSurfaceGeometryStatement == null) {
				updateSurfaceGeometryStatement = this.conn
						.prepareStatement(SURFACE_GEOMETRY_UPDATE_STATEMENT);
			}
			// Updatable, so the target's is_xlink flag can be set through the result set.
			if (querySurfaceGeometryStatement == null) {
				querySurfaceGeometryStatement = this.conn.prepareStatement(
						SURFACE_GEOMETRY_QUERY_STATEMENT,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_UPDATABLE);
			}
			// Zero means no xlink row has been seen yet, so a real root id of 0 would not be told
			// apart from that state.
			long rootId = 0L;
			ResultSet xlinks = selectXlinksStatement.executeQuery();
			while (xlinks.next()) {
				// Rows of one root are handled together: when the root id in column 6 changes, the
				// pending updates are flushed first so that the previous root is assembled from
				// its updated rows, and only then is it validated. The query orders the rows by
				// root id, so each root is validated once.
				if (0L != rootId && xlinks.getLong(6) != rootId) {
					updateSurfaceGeometryStatement.executeBatch();
					this.assembleValidateRootGeometry(rootId);
				}

				// Column 6 of xlinks is root_id, column 3 is reference_pk (the surface geometry
				// row holding the xlink, to be filled in), and column 4 is the target gml id.
				rootId = xlinks.getLong(6);
				long numSrcKey = 0;
				long numKey = 0;
				numKey = xlinks.getLong(3);
				String targetGmlid = xlinks.getString(4);
				numSrcKey = xlinks.getLong(6);
				querySurfaceGeometryStatement.setString(1, targetGmlid);
				ResultSet surfaceGeometry = querySurfaceGeometryStatement
						.executeQuery();
				// Only the first row with the target gml id is used; if none exists, the
				// referencing row is left as it was, but its root is still validated.
				if (surfaceGeometry.next()) {
					long parentId = surfaceGeometry.getLong(1);
					// Copies the direct children of the target row below the xlink row numKey, in
					// the tree of root numSrcKey. The children of those children are copied as
					// well, down to the last level.
					insertChildren(parentId, numKey, numSrcKey);
					// Column 5 of the select list is is_xlink, so the target row itself is also
					// marked as an xlink.
					surfaceGeometry.updateBoolean(5, true);
					surfaceGeometry.updateRow();

					// update the xlink reference row
					updateSurfaceGeometryStatement.setString(1,
							surfaceGeometry.getString("gmlid"));

					updateSurfaceGeometryStatement.setBoolean(2, true);
					updateSurfaceGeometryStatement.setBoolean(3,
							surfaceGeometry.getBoolean("is_reverse"));
					updateSurfaceGeometryStatement.setBoolean(4,
							surfaceGeometry.getBoolean("is_solid"));
					updateSurfaceGeometryStatement.setBoolean(5,
							surfaceGeometry.getBoolean("is_composite"));
					updateSurfaceGeometryStatement.setBoolean(6,
							surfaceGeometry.getBoolean("is_triangulated"));

					// The geometry is copied as the database Struct, with no conversion through
					// JGeometry.
					Struct geometry = (Struct) surfaceGeometry.getObject("geometry");
					updateSurfaceGeometryStatement.setObject(7, geometry);
					updateSurfaceGeometryStatement.setLong(8, numKey);

					updateSurfaceGeometryStatement.addBatch();
					insertCount++;
					if (insertCount % batchSize == 0) {
						updateSurfaceGeometryStatement.executeBatch();
					}

				}

			}
			// The final flush comes before the last root is validated, because assembly reads the
			// updated rows from the database.
			updateSurfaceGeometryStatement.executeBatch();
			// rootId is nonzero only if at least one xlink row was read, so an empty XLINKS table
			// validates nothing.
			if (rootId != 0L) {
				this.assembleValidateRootGeometry(rootId);
			}
			// Commits the remaining updates and any root deletions; insertChildren has already
			// committed its own inserts.
			this.conn.commit();
		} catch (SQLException sqle) {
			throw new GatewayException("An exception occurred while inserting"
					+ " an xlink into the XLINKS table", sqle);
		} catch (Exception e) {
			throw new Exception("An exception occurred while inserting"
					+ " an xlink into the XLINKS table", e);
		}
	}

	private void deleteXlinksTable() throws SQLException {
		if (null == deleteXlinksTableStatement) {
			deleteXlinksTableStatement = this.conn.createStatement();
		}
		// Nothing is committed here; the deletion becomes durable with the next commit or close.
		deleteXlinksTableStatement.execute(DROP_XLINKS_TABLE_STATEMENT);

	}

	// copies the children of the row sourceId below the given parent and root
	private void insertChildren(long sourceId, long parentId, long rootId)
			throws Exception {
		boolean exists = false;
		// Pairs of original child id and new copy id. For example, if source 10 has children 11
		// and 12 and these receive new ids 100 and 101, the recursion copies the children of 11
		// under 100 and the children of 12 under 101, all with the same rootId.
		List<long[]> copies = new ArrayList<long[]>();
		Statement selectChildrenStatement = null;
		PreparedStatement insertChildrenSurfaceGeometryStatement = null;
		ResultSet surfaceGeometryChildren = null;
		try {
			// The locals above are still null here, so each call, and each recursion level,
			// creates its own statements and closes them in finally.
			if (null == selectChildrenStatement) {
				selectChildrenStatement = this.conn.createStatement();

			}
			if (null == insertChildrenSurfaceGeometryStatement) {
				insertChildrenSurfaceGeometryStatement = this.conn
						.prepareStatement(SURFACE_GEOMETRY_INSERT_STATEMENT);
			}

			surfaceGeometryChildren = selectChildrenStatement
					.executeQuery(SURFACE_GEOMETRY_CHILDREN_STATEMENT
							+ sourceId);

			while (surfaceGeometryChildren.next()) {
				exists = true;
				int index = 1;
				long lKey2 = seqGeom.nextValue();
				copies.add(new long[] { surfaceGeometryChildren.getLong("id"), lKey2 });
				insertChildrenSurfaceGeometryStatement.setLong(index++, lKey2);
				insertChildrenSurfaceGeometryStatement.setString(index++,
						surfaceGeometryChildren.getString("gmlid"));

				insertChildrenSurfaceGeometryStatement.setLong(index++,
						parentId);
				// The copy takes the caller's root, not the source's, so it joins the referencing
				// tree; is_xlink and the other flags are copied as they are.
				insertChildrenSurfaceGeometryStatement.setLong(index++, rootId);
				insertChildrenSurfaceGeometryStatement.setBoolean(index++,
						surfaceGeometryChildren.getBoolean("is_xlink"));
				insertChildrenSurfaceGeometryStatement.setBoolean(index++,
						surfaceGeometryChildren.getBoolean("is_reverse"));
				insertChildrenSurfaceGeometryStatement.setBoolean(index++,
						surfaceGeometryChildren.getBoolean("is_solid"));
				insertChildrenSurfaceGeometryStatement.setBoolean(index++,
						surfaceGeometryChildren.getBoolean("is_composite"));
				insertChildrenSurfaceGeometryStatement.setBoolean(index++,
						surfaceGeometryChildren.getBoolean("is_triangulated"));

				insertChildrenSurfaceGeometryStatement.setObject(index++,
						surfaceGeometryChildren.getObject("geometry"));

				insertChildrenSurfaceGeometryStatement.addBatch();
			}
			if (exists) {

				// The copies at one level are executed and committed before any deeper level is
				// copied.
				insertChildrenSurfaceGeometryStatement.executeBatch();
				this.conn.commit();
				// Recursion follows the original ids and stops at rows without children, so the
				// parent links are expected to form a tree; a cycle would recurse without end.
				for (long[] copy : copies) {
					insertChildren(copy[0], copy[1], rootId);
				}
			}
		} catch (Exception e) {
			throw new Exception("An exception occurred while inserting"
					+ " an xlink into the XLINKS table", e);
		} finally {
			if (surfaceGeometryChildren != null) {
				surfaceGeometryChildren.close();
			}
			if (selectChildrenStatement != null) {
				selectChildrenStatement.close();
			}
			if (insertChildrenSurfaceGeometryStatement != null) {
				insertChildrenSurfaceGeometryStatement.close();
			}

		}

	}

	/**
	 * Assembles the geometry stored under the given root id.
	 * 
	 * @param parentId
	 *            the root id of the geometry
	 * @return the assembled geometry, or null if it could not be assembled
	 * @throws SQLException
	 */
	protected AbstractGeometry assembleGeometry(long parentId)
			throws SQLException {
		AbstractGeometry result = null;
		PreparedStatement selectStatement = null;
		ResultSet roots = null;
		String gmlId = null;
		try {
			selectStatement = conn
					.prepareStatement(SURFACE_GEOMETRY_QUERY_ROOT_STATEMENT);
			// The argument is used as root_id, together with a null parent_id, so it selects the
			// tree's top row.
			selectStatement.setLong(1, parentId);
			roots = selectStatement.executeQuery();
			// If no root row exists, null is returned.
			if (roots.next()) {
				gmlId = roots.getString(2);
				// Dispatch: is_solid with is_composite gives a composite solid; is_solid alone a
				// solid; is_composite a composite surface; is_triangulated a triangulated surface;
				// a stored geometry a point or a polygon; and no geometry a multi geometry, whose
				// kind comes from its first child.
				if (roots.getBoolean(7)) {
					if (roots.getBoolean(8)) {
						// The root cursor is closed before the child queries start; the later call
						// in finally has no effect, since closing an already closed JDBC result
						// set or statement does nothing.
						closeResultSet(roots, selectStatement);
						result = this.assembleCompositeSolid(parentId);
					} else {

						closeResultSet(roots, selectStatement);
						result = this.assembleSolid(parentId);
					}
				} else {

					if (roots.getBoolean(8)) {
						// a composite surface
						closeResultSet(roots, selectStatement);
						result = this.assembleCompositeSurface(parentId);

					} else if (roots.getBoolean(9)) {
						result = this.assembleTriangulatedSurface(parentId);
					} else if (null != roots.getObject(10)) {
						// loadJS converts the stored SDO Struct into a JGeometry.
						JGeometry geometry = JGeometry
								.loadJS((Struct) roots.getObject(10));
						if (geometry.isPoint()) {
							result = assemblePoint(geometry);
						} else {
							// The root row's id becomes the polygon id, which assembleRings uses
							// to find the rings by parent_id.
							result = assemblePolygon(roots.getLong(1), geometry);

						}

					} else {
						closeResultSet(roots, selectStatement);
						result = assembleMultiGeometry(parentId);

					}
				}
			}
			result.setGmlid(gmlId);
		} catch (Exception e) {
		} finally {

			closeResultSet(roots, selectStatement);
		}

		return result;
	}

	/**
	 * @param roots
	 * @param selectStatement
	 * @throws SQLException
	 */
	private void closeResultSet(ResultSet roots,
			PreparedStatement selectStatement) throws SQLException {
		// Accepts nulls, so it can be used both for the early closes and in finally.
		if (roots != null) {
			roots.close();
		}
		if (selectStatement != null) {
			selectStatement.close();
		}
	}

	/**
	 * 
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	private TriangulatedSurface assembleTriangulatedSurface(long parentId)
			throws SQLException {
		TriangulatedSurface tsurface = null;
		List<Triangle> tpatches = null;
		PreparedStatement selectStatement = null;
		ResultSet triangulatedSurfaces = null;
		try {

			selectStatement = conn
					.prepareStatement(COMPONENTS_QUERY_STATEMENT);
			selectStatement.setLong(1, parentId);
			triangulatedSurfaces = selectStatement.executeQuery();
			// Each child geometry becomes the exterior ring of a triangle; a child without a
			// geometry makes the whole surface null, and a surface with no children gets null
			// patches.
			while (triangulatedSurfaces.next()) {
				Triangle tri = null;
				if (null != triangulatedSurfaces.getObject(10)) {
					tri = this.assembleTriangle(JGeometry
							.loadJS((Struct) triangulatedSurfaces.getObject(10)));
					if (null != tri) {
						if (null == tpatches) {
							tpatches = new ArrayList<Triangle>();

						}
						tpatches.add(tri);
					}
				} else {
					return null;
				}
			}

			tsurface = new TriangulatedSurface();
			tsurface.setId(parentId);
			tsurface.setPatches(tpatches);
		} catch (Exception e) {
		} finally {
			if (triangulatedSurfaces != null) {
				triangulatedSurfaces.close();
			}
			if (selectStatement != null) {
				selectStatement.close();
			}
		}
		return tsurface;
	}

	/**
	 * Assembles a multi solid or a multi surface, depending on whether the
	 * first child is a solid.
	 * 
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	private AbstractGeometry assembleMultiGeometry(long parentId)
			throws SQLException {
		AbstractGeometry result = null;
		PreparedStatement selectStatement = null;
		ResultSet geometries = null;
		try {
			selectStatement = conn
					.prepareStatement(COMPONENTS_QUERY_STATEMENT);
			selectStatement.setLong(1, parentId);
			geometries = selectStatement.executeQuery();
			// Only the first child's is_solid flag decides between multi solid and multi surface;
			// with no children, null is returned.
			if (geometries.next()) {
				if (geometries.getBoolean(7)) {
					// Closed before the chosen assembler queries the same children again.
					closeResultSet(geometries, selectStatement);
					result = assembleMultiSolid(parentId);
				} else {
					closeResultSet(geometries, selectStatement);
					result = assembleMultiSurface(parentId);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (geometries != null) {
				geometries.close();
			}
			if (selectStatement != null) {
				selectStatement.close();
			}
		}

		return result;
	}

	/**
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	private MultiSolid assembleMultiSolid(long parentId) throws SQLException {
		MultiSolid result = null;
		List solids = null;
		PreparedStatement selectStatement = null;
		ResultSet childSolids = null;
		try {
			selectStatement = conn
					.prepareStatement(COMPONENTS_QUERY_STATEMENT);
			selectStatement.setLong(1, parentId);
			childSolids = selectStatement.executeQuery();

			while (childSolids.next()) {
				Solid solid = null;
				// Every child must be a solid; a single non-solid child makes the whole multi
				// solid null, while children that fail to assemble are skipped. Composite solid
				// children are accepted here as Solid values.
				if (childSolids.getBoolean(7)) {
					if (childSolids.getBoolean(8)) {
						solid = assembleCompositeSolid(childSolids.getLong(1));
					} else {

						solid = this.assembleSolid(childSolids.getLong(1));
					}

					if (null != solid) {
						solid.setGmlid(childSolids.getString(2));
						if (null == solids) {
							solids = new ArrayList<>();

						}
						solids.add(solid);
					}
				} else {

					return null;

				}
			}
			// A multi solid without children is still returned, with null members.
			result = new MultiSolid();
			result.setId(parentId);
			result.setSolidMembers(solids);
			if (this.constructJGeometry()) {
				result.setJGeometry(JGeometryConstructor
						.constructMultiSolid(result));
			}
		} catch (Exception e) {
		} finally {
			if (childSolids != null) {
				childSolids.close();
			}
			if (selectStatement != null) {
				selectStatement.close();
			}
		}

		return result;
	}

	/**
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	private MultiSurface assembleMultiSurface(long parentId)
			throws SQLException {
		MultiSurface result = null;
		long sysTime = System.currentTimeMillis();
		long sysTime2 = 0;
		List<SurfaceDescriptor> patches = null;
		PreparedStatement selectStatement = null;
		ResultSet childSurfaces = null;
		try {

			selectStatement = conn
					.prepareStatement(COMPONENTS_QUERY_STATEMENT);

			selectStatement.setLong(1, parentId);
			childSurfaces = selectStatement.executeQuery();

			// A child with a geometry and none of the three flags is a plain polygon, a composite
			// child is assembled recursively, and any other child is reported and skipped without
			// failing the multi surface.
			while (childSurfaces.next()) {
				AbstractSurface patch = null;
				if ((null != childSurfaces.getObject(10))
						&& (!childSurfaces.getBoolean(7))
						&& (!childSurfaces.getBoolean(8))
						&& (!childSurfaces.getBoolean(9))) {

					JGeometry patchGeometry = null;
					Polygon polygon = null;
					if (null != childSurfaces.getObject(10)) {
						patchGeometry = JGeometry.loadJS((Struct) childSurfaces
								.getObject(10));
						// A geometry that cannot be loaded skips that child rather than failing
						// the whole surface.
						if (null == patchGeometry) {
							System.out
									.println("Could not retrieve the geometry of a surface.");
							continue;
						}
						polygon = assemblePolygon(childSurfaces.getLong(1),
								patchGeometry);
						if (null == polygon) {
							return null;
						}

						polygon.setJGeometry(patchGeometry);
						patch = polygon;
					}

				} else if (childSurfaces.getBoolean(8)) {
					patch = (AbstractSurface) assembleCompositeSurface(childSurfaces
							.getLong(1));
				} else {
					if (null != childSurfaces.getObject(10)) {
						System.out
								.println("Child of multisurface with id "
										+ parentId
										+ " has no JGeometry. The child's id is "
										+ childSurfaces.getLong(1));
					} else {
						System.out
								.println("Child of multisurface with id "
										+ parentId
										+ " is undefined since it has no geometry. The child's id is "
										+ childSurfaces.getLong(1));
					}
					continue;
				}

				// A composite child that could not be assembled leaves patch null and is left out
				// of the members.
				if (null != patch) {

					patch.setGmlid(childSurfaces.getString(2));
					SurfaceDescriptor sd = new SurfaceDescriptor();
					sd.setSurface(patch);
					if (null == patches) {
						patches = new ArrayList<SurfaceDescriptor>();

					}
					patches.add(sd);
				}
				sysTime2 = System.currentTimeMillis() - sysTime;

			}

			result = new MultiSurface();
			result.setId(parentId);
			result.setSurfaceMembers(patches);
			if (this.constructJGeometry())
				result.setJGeometry(JGeometryConstructor
						.constructMultiSurface(result));

			// Progress output: every 100th multi surface built over the gateway's lifetime is
			// reported.
			multiSurfaceCount++;
			if (multiSurfaceCount % 100 == 0) {
				System.out.println("Multisurfaces constructed: "
						+ multiSurfaceCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (childSurfaces != null) {
				childSurfaces.close();
			}
			if (selectStatement != null) {
				selectStatement.close();
			}
		}

		return result;
	}

	/**
	 * Running totals kept across calls and never reset; they only drive the progress messages.
	 */
	long polyCount = 0L;
	long count = 0L;
	long multiSurfaceCount = 0L;

	private Polygon assemblePolygon(Long parentId, JGeometry patchGeometry)
			throws SQLException {
		long time0 = System.currentTimeMillis();
		Polygon result = new Polygon();
		// The id must be set before assembleRings, which queries the rings by it.
		result.setId(parentId);
		result.setJGeometry(patchGeometry);

		assembleRings(result);
		long time1 = System.currentTimeMillis() - time0;
		// Integer division, so 1999 ms is printed as 1 second.
		if (time1 >= 1000)
			System.out.println("Polygon with id " + parentId
					+ " assembled in seconds:  " + time1 / 1000);

		polyCount++;
		if (polyCount % 100 == 0)
			System.out.println("Polygon count: " + polyCount);
		return result;
	}

	/**
	 * @param polygon
	 * @throws SQLException
	 */
	private void assembleRings(Polygon polygon) throws SQLException {
		long time0 = System.currentTimeMillis();
		if (null == polygon)
			return;
		PreparedStatement selectRingsStatement = null;
		ResultSet rings = null;
		List<Interior> interiors = null;
		try {

			// select the rings on a polygon
			String ringsSQL = "select gmlid, geometry from surface_geometry WHERE parent_id = ? "
					+ "ORDER BY id";
			selectRingsStatement = conn.prepareStatement(ringsSQL);
			selectRingsStatement.setLong(1, polygon.getId());
			rings = selectRingsStatement.executeQuery();
			// the first row is the exterior ring
			boolean firstRow = true;
			while (rings.next()) {
				if (firstRow) {
					firstRow = false;
					AbstractRing ring = new LinearRing();
					ring.setGmlid(rings.getString(1));
					ring.setJGeometry(JGeometry.loadJS((Struct) rings.getObject(2)));
					Exterior exterior = new Exterior();
					exterior.setRing(ring);
					polygon.setExterior(exterior);
				} else {
					AbstractRing ring = new LinearRing();
					ring.setGmlid(rings.getString(1));

					JGeometry jg = JGeometry.loadJS((Struct) rings.getObject(2));
					// A ring without a geometry is reported but still added as an interior.
					if (null == jg)
						System.out
								.println("Error. An interior linear ring has no geometry.");
					ring.setJGeometry(jg);
					Interior interior = new Interior();
					interior.setRing(ring);
					if (null == interiors) {
						interiors = new ArrayList<Interior>();
					}
					interiors.add(interior);
				}

			}

			polygon.setInterior(interiors);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rings != null) {
				rings.close();
			}
			if (selectRingsStatement != null) {
				selectRingsStatement.close();
			}
		}
		long time1 = System.currentTimeMillis() - time0;
		if (time1 >= 1000)
			System.out.println("Rings of polygon with id " + polygon.getId()
					+ " assembled in seconds:  " + time1 / 1000);
	}

	private Point assemblePoint(JGeometry geometry) {
		if (null == geometry)
			return null;
		Point point = new Point();
		// Only the point coordinates are taken; no gml id is set here.
		point.setCoordinates(geometry.getPoint());
		return point;

	}

	/**
	 * @param geometry
	 * @return
	 */
	private Triangle assembleTriangle(JGeometry geometry) {
		if (null == geometry)
			return null;

		Triangle triangle = new Triangle();
		// The ring gets the triangle geometry but no gml id.
		AbstractRing ring = new LinearRing();
		ring.setJGeometry(geometry);

		Exterior exterior = new Exterior();
		exterior.setRing(ring);
		triangle.setExterior(exterior);

		return triangle;
	}

	/**
	 * 
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	private Solid assembleSolid(long parentId) throws SQLException {
		Solid solid = null;

		SurfaceDescriptor exterior = null;
		ArrayList<SurfaceDescriptor> solidSurfaces = null;
		PreparedStatement selectStatement = null;
		ResultSet childSurfaces = null;
		try {
			selectStatement = conn
					.prepareStatement(COMPONENTS_QUERY_STATEMENT);
			selectStatement.setLong(1, parentId);
			childSurfaces = selectStatement.executeQuery();
			// Progress output: the bare running count is printed at every 1000th solid.
			count += 1L;
			if (count % 1000 == 0)
				System.out.println(count);
			while (childSurfaces.next()) {

				// Plain polygon children are gathered as candidate shell surfaces, a composite
				// child becomes the exterior, and any other child makes the whole solid null.
				if ((null != childSurfaces.getObject(10))
						&& (!childSurfaces.getBoolean(7))
						&& (!childSurfaces.getBoolean(8))
						&& (!childSurfaces.getBoolean(9))) {

					JGeometry patchGeometry = null;
					Polygon polygon = null;
					if (null != childSurfaces.getObject(10)) {
						patchGeometry = JGeometry.loadJS((Struct) childSurfaces
								.getObject(10));
						if (null == patchGeometry) {
							// Unlike the multi surface case, a geometry that cannot be loaded
							// fails the whole solid here.
							return null;
						}
						polygon = assemblePolygon(childSurfaces.getLong(1),
								patchGeometry);
						if (null == polygon) {
							return null;
						}
					}
					polygon.setJGeometry(patchGeometry);

					polygon.setGmlid(childSurfaces.getString(2));
					SurfaceDescriptor sd = new SurfaceDescriptor();
					sd.setSurface(polygon);
					if (null == solidSurfaces) {
						solidSurfaces = new ArrayList<SurfaceDescriptor>();

					}
					solidSurfaces.add(sd);

				} else if (childSurfaces.getBoolean(8)) {
					AbstractSurface surface = (AbstractSurface) assembleCompositeSurface(childSurfaces
							.getLong(1));
					if (null != surface) {
						surface.setGmlid(childSurfaces.getString(2));
					}
					exterior = new SurfaceDescriptor();
					exterior.setSurface(surface);
				} else {
					return null;
				}
			}
			// When a composite child exists, the last one becomes the exterior. Otherwise a
			// single plain polygon child is the exterior, and several are joined into one
			// composite surface that becomes the exterior.
			if (null == exterior) {
				if (null == solidSurfaces) {
					System.out.println("A solid has no exterior surface.");
					return null;
				} else if (solidSurfaces.size() == 1) {
					exterior = solidSurfaces.get(0);
				} else {
					CompositeSurface shell = new CompositeSurface();
					shell.setSurfaceMembers(solidSurfaces);
					if (this.constructJGeometry())
						shell.setJGeometry(JGeometryConstructor
								.constructCompositeSurface(shell));
					exterior = new SurfaceDescriptor();
					exterior.setSurface(shell);
				}
			}
			solid = new Solid();
			solid.setId(parentId);
			if (null != exterior) {
				solid.setExteriorSurface(exterior);
				if (this.constructJGeometry())
					solid.setJGeometry(JGeometryConstructor.constructSolid(solid));
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			if (childSurfaces != null) {
				childSurfaces.close();
			}
			if (selectStatement != null) {
				selectStatement.close();
			}
		}
		return solid;

	}

	/**
	 * 
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	synchronized private CompositeSurface assembleCompositeSurface(
			long parentId) throws SQLException {
		CompositeSurface result = null;
		ArrayList<SurfaceDescriptor> compSurfaces = null;

		// rows will provide access to table rows.
		PreparedStatement selectStatement = null;
		ResultSet childSurfaces = null;
		try {

			selectStatement = conn
					.prepareStatement(COMPONENTS_QUERY_STATEMENT);
			selectStatement.setLong(1, parentId);
			childSurfaces = selectStatement.executeQuery();
			while (childSurfaces.next()) {
				AbstractSurface patch = null;
				// Uses the same classification as the multi surface case, but any child that is
				// neither a plain polygon nor a composite makes the whole composite null;
				// composite children recurse.
				if ((null != childSurfaces.getObject(10))
						&& (!childSurfaces.getBoolean(7))
						&& (!childSurfaces.getBoolean(8))
						&& (!childSurfaces.getBoolean(9))) {

					JGeometry patchGeometry = null;
					Polygon polygon = null;
					if (null != childSurfaces.getObject(10)) {
						patchGeometry = JGeometry.loadJS((Struct) childSurfaces
								.getObject(10));
						if (null == patchGeometry) {
							return null;
						}
						polygon = assemblePolygon(childSurfaces.getLong(1),
								patchGeometry);
						if (null == polygon) {
							return null;
						}

						polygon.setJGeometry(patchGeometry);
					}

					patch = polygon;

				} else if (childSurfaces.getBoolean(8)) {
					patch = (AbstractSurface) assembleCompositeSurface(childSurfaces
							.getLong(1));
				} else {
					return null;
				}

				if (null != patch) {
					patch.setGmlid(childSurfaces.getString(2));
					SurfaceDescriptor sd = new SurfaceDescriptor();
					sd.setSurface(patch);
					if (null == compSurfaces) {
						compSurfaces = new ArrayList<SurfaceDescriptor>();

					}
					compSurfaces.add(sd);
				}
			}
			// With no usable children, the composite is returned with null members.
			result = new CompositeSurface();
			result.setId(parentId);
			result.setSurfaceMembers(compSurfaces);
			if (this.constructJGeometry())
				result.setJGeometry(JGeometryConstructor
						.constructCompositeSurface(result));
		} catch (Exception e) {
		} finally {
			if (childSurfaces != null) {
				childSurfaces.close();
			}
			if (selectStatement != null) {
				selectStatement.close();
			}
		}
		return result;
	}

	/**
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	private CompositeSolid assembleCompositeSolid(long parentId)
			throws SQLException {
		CompositeSolid result = null;
		List solids = null;
		PreparedStatement selectStatement = null;
		ResultSet componentSolids = null;
		try {
			selectStatement = conn
					.prepareStatement(COMPONENTS_QUERY_STATEMENT);
			selectStatement.setLong(1, parentId);
			componentSolids = selectStatement.executeQuery();

			while (componentSolids.next()) {
				Solid solid = null;
				// Mirrors assembleMultiSolid: nested composite solids recurse, and a non-solid
				// child makes the whole result null.
				if (componentSolids.getBoolean(7)) {
					if (componentSolids.getBoolean(8)) {
						solid = assembleCompositeSolid(componentSolids
								.getLong(1));
					} else {

						solid = this.assembleSolid(componentSolids.getLong(1));
					}

					if (null != solid) {
						solid.setGmlid(componentSolids.getString(2));
						if (null == solids) {
							solids = new ArrayList<>();

						}
						solids.add(solid);
					}
				} else {

					return null;

				}
			}
			result = new CompositeSolid();
			result.setId(parentId);
			result.setSolidMembers(solids);
			if (this.constructJGeometry())
				result.setJGeometry(JGeometryConstructor
						.constructCompositeSolid(result));
		} catch (Exception e) {
		} finally {
			if (componentSolids != null) {
				componentSolids.close();
			}
			if (selectStatement != null) {
				selectStatement.close();
			}
		}

		return result;
	}

	/**
	 * @param geometry
	 */
	private void setGMLIDAbstractGeometry(AbstractGeometry geometry, String gmlId) {
		if (null == geometry || gmlId == null)
			return;

		geometry.setGmlid(gmlId);
	}

	/**
	 * @param geometry
	 * @throws Exception
	 */
	private boolean validateJGeometry(AbstractGeometry geometry)
			throws Exception {
		// Null counts as invalid; otherwise the answer is read from isValid after
		// SurfaceGeometryMapper has processed the geometry.
		if (null == geometry)
			return false;
		SurfaceGeometryMapper.validateJGeometry(geometry);
		return geometry.isValid();

	}

	private void assembleValidateRootGeometry(long rootId) throws Exception,
			SQLException {
		// assemble and validate the geometry
		AbstractGeometry root = this.assembleGeometry(rootId);
		// Validation runs for every assembled root even when deletion is off; a root that cannot
		// be assembled is left in place.
		if (null != root && !this.validateJGeometry(root)
				&& this.deleteInvalidGeometries) {
			System.out.println("Deleting invalid root geometry with id "
					+ rootId);
			if (null == this.deleteRootStatement) {
				this.deleteRootStatement = conn
						.prepareStatement(DELETE_FROM_ROOT_STATEMENT);
			}
			// Deletes every row whose root_id is rootId, including rows copied in by xlinks; the
			// deletion is committed by the caller's commit.
			this.deleteRootStatement.setLong(1, rootId);
			this.deleteRootStatement.execute();
		}
	}

}
