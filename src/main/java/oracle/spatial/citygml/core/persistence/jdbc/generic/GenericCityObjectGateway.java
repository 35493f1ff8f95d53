/*
 * Writes generic city objects into their table in JDBC batches over one connection and reads
 * single rows back by id. The first insert disables eleven table constraints and prepares one
 * 32-column insert statement that every later insert reuses. Each insert binds the object's name
 * and descriptive strings, terrain-intersection geometries, ids of linked geometries and implicit
 * representations, reference points and transformation matrices. Rows are sent each time the
 * insert count reaches a multiple of the batch size, and close sends the rest. While the
 * constraints are off, inserted rows are not checked against them.
 */
package oracle.spatial.citygml.core.persistence.jdbc.generic;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.model.generic.GenericCityObject;

public class GenericCityObjectGateway
{
  private static final String TABLE_NAME = "generic_cityobject";
  /**
   * Set once in the static block; the column list and its 32 placeholders must stay in the order
   * that insert binds its values.
   */
  private static String INSERT_GENERIC_CITYOBJECT_STATEMENT;
  private static int DEFAULT_BATCH_SIZE;
  
  private Connection conn;
  private PreparedStatement insertStatement;
  private int batchSize;
  /**
   * Counts rows added since creation and is never reset; it drives the flush test in insert.
   */
  private int insertCount;
  
  /**
   * Makes init run only once, and close checks it before re-enabling constraints.
   */
  private boolean initialized;

  static
  {
    GenericCityObjectGateway.INSERT_GENERIC_CITYOBJECT_STATEMENT = "INSERT INTO generic_cityobject(id, name, name_codespace, description, class, function, usage, lod0_terrain_intersection, lod1_terrain_intersection, lod2_terrain_intersection, lod3_terrain_intersection, lod4_terrain_intersection, lod0_geometry_id, lod1_geometry_id, lod2_geometry_id, lod3_geometry_id, lod4_geometry_id, lod0_implicit_rep_id, lod1_implicit_rep_id, lod2_implicit_rep_id, lod3_implicit_rep_id, lod4_implicit_rep_id, lod0_implicit_ref_point, lod1_implicit_ref_point, lod2_implicit_ref_point, lod3_implicit_ref_point, lod4_implicit_ref_point, lod0_implicit_transformation, lod1_implicit_transformation, lod2_implicit_transformation, lod3_implicit_transformation, lod4_implicit_transformation) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    GenericCityObjectGateway.DEFAULT_BATCH_SIZE = 1000;
  }
  
  public static GenericCityObjectGateway getInstance(Connection conn) throws SQLException
  {
    return new GenericCityObjectGateway(conn);
  }
  
  private GenericCityObjectGateway(Connection conn) throws SQLException
  {
    this.initialized = false;
    this.conn = conn;
    this.batchSize = GenericCityObjectGateway.DEFAULT_BATCH_SIZE;
  }
  
  /**
   * Disables the eleven constraints fk and fk1 through fk10 in turn; close re-enables the same
   * names, so a constraint added here must also be added there.
   */
  private synchronized void init() throws SQLException
  {
    if (!this.initialized)
    {
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk1");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk2");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk3");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk4");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk5");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk6");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk7");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk8");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk9");
      JDBCUtils.disableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk10");
      this.initialized = true;
    }
  }
  
  /**
   * The last partial batch is flushed and committed before the constraints are re-enabled, so
   * re-enabling covers every row written. If nothing was inserted, the constraints are not
   * touched, but commit and close still run. The statement, the constraints and the connection
   * are released even when the flush or commit fails. The gateway cannot be used after this.
   */
  public synchronized void close() throws SQLException
  {
    try
    {
    if (this.insertStatement != null)
    {
      try
      {
        this.insertStatement.executeBatch();
      }
      finally
      {
        this.insertStatement.close();
      }
    }
    this.conn.commit();
    }
    finally
    {
    try
    {
    if (this.initialized)
    {
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk1");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk2");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk3");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk4");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk5");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk6");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk7");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk8");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk9");
      JDBCUtils.enableConstraint(this.conn, "generic_cityobject", "generic_cityobject_fk10");
    }
    }
    finally
    {
      this.conn.close();
    }
    }
  }
  
  /**
   * Binds all 32 placeholders for one object and adds the row to the batch; the row reaches the
   * database only when the batch runs here or in close.
   */
  public synchronized void insert(final GenericCityObject gco) throws GatewayException
  {
    try
    {
      if (!this.initialized)
      {
        this.init();
      }
      if (this.insertStatement == null)
      {
        this.insertStatement = this.conn.prepareStatement(INSERT_GENERIC_CITYOBJECT_STATEMENT);
      }
      int index = 1;
      // Parameter positions run from 1 to 32 through index; adding or moving a column means
      // changing the statement text and this sequence together.
      this.insertStatement.setLong(index++, gco.getId());
      this.insertStatement.setString(index++, gco.getName());
      this.insertStatement.setString(index++, gco.getNameCodespace());
      this.insertStatement.setString(index++, gco.getDescription());
      this.insertStatement.setString(index++, gco.getClassName());
      this.insertStatement.setString(index++, gco.getFunction());
      this.insertStatement.setString(index++, gco.getUsage());
      // Positions 8 to 12 hold the five terrain intersections, LoD 0 to 4 in order.
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD0TerrainIntersection());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD1TerrainIntersection());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD2TerrainIntersection());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD3TerrainIntersection());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD4TerrainIntersection());
      // Positions 13 to 17 store only the ids of the LoD 0 to 4 geometries, and an absent geometry
      // binds null; the geometry rows themselves are not written here.
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD0Geometry() != null) ? gco.getLoD0Geometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD1Geometry() != null) ? gco.getLoD1Geometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD2Geometry() != null) ? gco.getLoD2Geometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD3Geometry() != null) ? gco.getLoD3Geometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD4Geometry() != null) ? gco.getLoD4Geometry().getId() : null);
      // Positions 18 to 22 take the implicit representation ids, with null for an absent one in
      // the same way.
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD0ImplicitGeometry() != null) ? gco.getLoD0ImplicitGeometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD1ImplicitGeometry() != null) ? gco.getLoD1ImplicitGeometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD2ImplicitGeometry() != null) ? gco.getLoD2ImplicitGeometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD3ImplicitGeometry() != null) ? gco.getLoD3ImplicitGeometry().getId() : null);
      JDBCUtils.setLong(index++, this.insertStatement, (gco.getLoD4ImplicitGeometry() != null) ? gco.getLoD4ImplicitGeometry().getId() : null);
      // Positions 23 to 27 hold the implicit reference points, again LoD 0 to 4.
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD0ImplicitGeometryReferencePoint());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD1ImplicitGeometryReferencePoint());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD2ImplicitGeometryReferencePoint());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD3ImplicitGeometryReferencePoint());
      JDBCUtils.setJGeometry(index++, this.conn, this.insertStatement, gco.getLoD4ImplicitGeometryReferencePoint());
      // Positions 28 to 32 bind the transformation matrices as plain strings.
      this.insertStatement.setString(index++, gco.getLoD0ImplicitTranformationMatrix());
      this.insertStatement.setString(index++, gco.getLoD1ImplicitTranformationMatrix());
      this.insertStatement.setString(index++, gco.getLoD2ImplicitTranformationMatrix());
      this.insertStatement.setString(index++, gco.getLoD3ImplicitTranformationMatrix());
      this.insertStatement.setString(index++, gco.getLoD4ImplicitTranformationMatrix());
      this.insertStatement.addBatch();
      ++this.insertCount;
      // With the default size of 1000, the 1000th, 2000th and later rows trigger executeBatch;
      // after 1500 inserts, 500 rows still wait for close.
      if (this.insertCount % this.batchSize == 0)
      {
        this.insertStatement.executeBatch();
      }
    }
    catch (SQLException e2)
    {
      throw new GatewayException("An error was found when inserting into the GENERIC_CITYOBJECT table.", e2);
    }
    catch (Exception e)
    {
      // Non-SQL exceptions are wrapped the same way, so callers only ever see GatewayException
      // from this method.
      throw new GatewayException("An error was found when inserting into the GENERIC_CITYOBJECT table.", e);
    }
  }
  
  /**
   * Returns an open result set that holds the row with this id, or no row when the id is absent;
   * the caller must close it.
   */
  public ResultSet read(long id) throws GatewayException
  {
    ResultSet rs = null;
    PreparedStatement stm = null;
    try
    {
      stm = this.conn.prepareStatement("SELECT * FROM generic_cityobject WHERE id = " + id);
      // Closing the result set closes the statement too.
      stm.closeOnCompletion();
      rs = stm.executeQuery();
    }
    catch (Exception e)
    {
      // If preparing or executing fails, there is no result set to close the statement, so it is
      // closed here; an error from this close is ignored so that the original error is the one
      // reported.
      if (stm != null)
      {
        try
        {
          stm.close();
        }
        catch (SQLException ignored)
        {
        }
      }
      throw new GatewayException("Error reading from the GENERIC_CITYOBJECT table.", e);
    }
    return rs;
  }
}
