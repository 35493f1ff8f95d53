/*
 * Writes a CityGML geometry tree into rows of the surface_geometry table through a
 * SurfaceGeometryGateway, and reads one back by having an XlinksGateway assemble it from a row id.
 * insert can first check the geometry with J3D_Geometry in Java and, if that fails, again through
 * the database. It then picks a recursive insert method by concrete type. Each of those writes its
 * own row first and passes the generated id down as parent id, and as root id when it is the
 * top-level row. Xlinked members become placeholder rows plus xlinks entries, which resolveXlinks
 * settles after committing both gateways. Both gateways are created lazily from the pool and
 * closed by dispose.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.AbstractRing;
import oracle.spatial.citygml.model.core.AbstractSurface;
import oracle.spatial.citygml.model.core.CompositeSolid;
import oracle.spatial.citygml.model.core.CompositeSurface;
import oracle.spatial.citygml.model.core.Exterior;
import oracle.spatial.citygml.model.core.Interior;
import oracle.spatial.citygml.model.core.MultiSolid;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.Solid;
import oracle.spatial.citygml.model.core.Surface;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.citygml.model.core.SurfacePatch;
import oracle.spatial.citygml.model.core.Triangle;
import oracle.spatial.citygml.model.core.TriangulatedSurface;
import oracle.spatial.geometry.J3D_Geometry;
import oracle.spatial.geometry.JGeometry;

public class SurfaceGeometryMapper {

	private ConnectionPool connPool;
	/**
	 * Created by the first insert call; validateJGeometrySpatial and validateJGeometryMetadata use
	 * it directly, so they need an insert to have run first on this instance.
	 */
	private SurfaceGeometryGateway surfaceGeometryGateway = null;
	/**
	 * Volatile because initXlinksGateway publishes it with double-checked locking, and
	 * insertNullGeometry and read test it without holding the lock.
	 */
	private volatile XlinksGateway xlinksGateway;
	private final String GEOMETRY_TABLE_NAME = "surface_geometry";
	private boolean metadataValidation = false;
	/**
	 * Static, so this flag and importInvalidGeometries are shared by every mapper; the
	 * three-argument getInstance and the setters change them for mappers already created too.
	 */
	private static  boolean geometricValidation = true;
	private static  boolean importInvalidGeometries = true;
	
	private SurfaceGeometryMapper(ConnectionPool connPool) {
		this.connPool = connPool;
	}

	public static SurfaceGeometryMapper getInstance(ConnectionPool connPool) {
		return new SurfaceGeometryMapper(connPool);
	}
	/**
	 * Overwrites the shared static flags before building the new mapper, so earlier instances pick
	 * up the new values as well.
	 */
	public static SurfaceGeometryMapper getInstance(ConnectionPool connPool, boolean validateGeom, boolean importInvalidGeom) {
		geometricValidation = validateGeom;
		importInvalidGeometries = importInvalidGeom;
		return new SurfaceGeometryMapper(connPool);
	}
	
	public void setMetadataValidation(boolean value) {
		metadataValidation = value;
	}
	public boolean getMetadataValidation() {
		return metadataValidation;
	}
	public void setGeometricValidation(boolean value) {
		geometricValidation = value;
	}	
	public boolean getGeometricValidation() {
		return geometricValidation;
	}	
	public void importInvalidGeometries(boolean value) {
		importInvalidGeometries = value;
	}
	public boolean importInvalidGeometries() {
		return importInvalidGeometries;
	}

	/**
	 * Either gateway may still be null if insert or read never ran, so each is closed only when
	 * present.
	 */
	public void dispose() throws SQLException{
		if(surfaceGeometryGateway != null)
			surfaceGeometryGateway.close();
		if(xlinksGateway != null)
			xlinksGateway.close();
	}

	public void update(AbstractGeometry geom) throws DataMapperException {

	}

	/**
	 * Any failure is passed to the caller as a DataMapperException.
	 */
	public AbstractGeometry read(long id) throws DataMapperException, SQLException {

		AbstractGeometry abstractGeometry = null;
		// getLong gives 0 for a NULL geometry id column, and no row has id 0, so 0 is not looked up.
		if (id == 0)
			return null;
		try {
			// The mapper has no read path of its own: the xlinks gateway rebuilds the whole
			// geometry tree from the row id, with JGeometry construction turned off at its
			// initialisation.
			initXlinksGateway();
			abstractGeometry = xlinksGateway.assembleGeometry(id);
		} catch (Exception e) {
			throw new DataMapperException("An exception occurred while reading a geometry from its corresponding table. ", e);
		}
		return abstractGeometry;
	}

	public void delete(long id) throws DataMapperException {

	}

	/**
	 * Static counter of inserted polygons across all mappers, used only for the progress output in
	 * insertPolygon.
	 */
	private static long polyNumber;

	public void insert( AbstractGeometry geom) throws DataMapperException {
		
		try {
			// Double-checked so concurrent first inserts share one gateway, which keeps one pooled
			// connection for all later inserts.
			if( surfaceGeometryGateway == null ) {
				synchronized (this) {
					if( surfaceGeometryGateway == null ) {
						surfaceGeometryGateway = SurfaceGeometryGateway.getInstance(connPool.getConnection());
					}
				}
			}
			// Validation runs only when it is switched on, the geometry has no xlinks of its own
			// and the model marks it as needing a check; the metadata flag chooses the gateway's
			// metadata tolerance over the fixed 0.05.
			if(geometricValidation && !geom.hasXlinks() && geom.getNeededValidation()){
				String msg = null;
				if(metadataValidation)
					msg = validateJGeometryMetadata(geom);
				else
					msg = validateJGeometry(geom);	

				// A Java failure gets a second check in the database, whose result overwrites both
				// the message and the validity flag; with importInvalidGeometries off, an invalid
				// geometry returns here with no row written.
				if(! geom.isValid()){
					System.out.println("Invalid geometry with Java.\nCause: "+msg);					
					msg = validateJGeometrySpatial(geom);					
					
					if(! geom.isValid()){
						System.out.println("Invalid geometry with the database.\nCause: "+msg);
					}
					
					if(!importInvalidGeometries)
						return;
				}

				// Only insertPolygon stores the object's own JGeometry; points build a new one
				// from their coordinates and aggregates store null, so for those the object is
				// dropped once validation is done.
				if( !(geom instanceof Polygon) && !(geom instanceof Point))
					geom.setJGeometry(null);
			}

			// Null parent and root mark the top-level row; each insert method below then uses its
			// own generated id as root for all its descendants.
			if (geom instanceof CompositeSolid)
				insertCompositeSolid((CompositeSolid) geom, null, null);
			else if (geom instanceof Solid)
				insertSolid((Solid) geom, null, null);
			else if (geom instanceof MultiSurface)
				insertMultiSurface((MultiSurface) geom, null, null);
			else if (geom instanceof MultiSolid)
				insertMultiSolid((MultiSolid) geom, null, null);
			else if (geom instanceof Polygon)
				insertPolygon((Polygon) geom, null, null);
			else if (geom instanceof TriangulatedSurface)
				insertTriangulatedSurface((TriangulatedSurface) geom, null, null);
			else if (geom instanceof Point)
				insertPoint((Point) geom, null, null);
			
			// The record id is printed only after the insert, because setId has run by then.
			if(! geom.isValid() )
				printInvalidRecordID(geom);
		} catch (Exception e) {
			// Validation and gateway failures alike reach the caller wrapped in one
			// DataMapperException.
			throw new DataMapperException("An exception occurred while mapping an Abstract geometry object to its corresponding table. ",e);
		}
	}

	/**
	 * Stores an {@link AbstractRing} instance into its corresponding row inside
	 * the SURFACE_GEOMETRY table
	 * 
	 * @param ring
	 *            the {@link AbstractRing} instance
	 * @param parentGeomId
	 *            the ID of the parent geometry inside the SURFACE_GEOMETRY
	 *            table
	 * @param rootId
	 *            the row ID root geometry inside the SURFACE_GEOMETRY table
	 * @throws GatewayException
	 *             if the gateway fails to insert the row
	 */
	private synchronized void insertRing(AbstractRing ring, Long parentGeomId, Long rootId) throws GatewayException {
		long geomId;
		// Judging by the other calls, the three booleans before the geometry are set true for
		// solids, composites and triangulated surfaces in that order; a ring sets none of them and
		// stores its own JGeometry.
		geomId = surfaceGeometryGateway.insert(ring.getGmlid(), parentGeomId, rootId, ring.isXlink(), ring.isReverse(), false, false, false, ring.getJGeometry());
		ring.setId(geomId);
	}

	/**
	 * The TIN row stores no geometry and sets the third flag; its triangles' exterior rings become
	 * child rows, using this row's id as root when the TIN is top-level.
	 */
	private void insertTriangulatedSurface(TriangulatedSurface ts, Long parentGeomId, Long rootId) throws GatewayException {
		long geomId;
		geomId = surfaceGeometryGateway.insert(ts.getGmlid(), parentGeomId, rootId, ts.isXlink(), ts.isReverse(), false, false, true, null);
		ts.setId(geomId);

		if (ts.getPatches() != null)
			for (Triangle t : ts.getPatches())
				insertPatch(t, geomId, rootId!=null?rootId:geomId); 
	}

	/**
	 * Only Triangle patches are written, and only their exterior ring; any other patch type
	 * produces no row.
	 */
	private void insertPatch(SurfacePatch surfacePatch, Long parentGeomId, Long rootId) throws GatewayException {

		// Make distinction between all possible surface patches
		if (surfacePatch instanceof Triangle) {
			Triangle triangle = (Triangle) surfacePatch;
			if (triangle.getExterior() != null) {
				Exterior e = triangle.getExterior();
				if (e.getRing() != null)
					insertRing(e.getRing(), parentGeomId, rootId);
			}
		}
	}

	/**
	 * Example: a top-level polygon saved as id 10 with null parent and root gives its exterior and
	 * interior rings parent 10 and root 10; inside a solid with root 5 the rings get parent 10 and
	 * root 5.
	 */
	private synchronized void insertPolygon(Polygon poly, Long parentGeomId, Long rootId) throws GatewayException {
		long geomId;
		geomId = surfaceGeometryGateway.insert(poly.getGmlid(), parentGeomId, rootId, poly.isXlink(), poly.isReverse(), false, false, false, poly.getJGeometry());
		poly.setId(geomId);

		if (poly.getExterior() != null) {
			Exterior e = poly.getExterior();
			if (e.getRing() != null)
				insertRing(e.getRing(), geomId, rootId!=null?rootId:geomId);
		}

		List interiors = poly.getInterior();
		if (interiors != null)
			for (Iterator i = interiors.iterator(); i.hasNext();) {
				Interior in = (Interior) i.next();
				if (in.getRing() != null)
					insertRing(in.getRing(), geomId, rootId!=null?rootId:geomId);
			}
		// progress output every 1000 polygons
		if(++polyNumber % 1000 == 0)
			System.out.println("Polygons inserted: "+polyNumber);
	}

	private synchronized void insertPoint(Point point, Long parentGeomId, Long rootId) throws GatewayException {
		long geomId;
		// The stored point is built from the coordinates as a three-dimensional JGeometry with
		// SRID 0, not taken from the model object.
		geomId = surfaceGeometryGateway.insert(point.getGmlid(), parentGeomId, rootId, point.isXlink(), point.isReverse(), false, false, false, JGeometry.createPoint(point.getCoordinates(), 3, 0));
		point.setId(geomId);
	}

	/**
	 * Subtypes other than Polygon, Surface and CompositeSurface reach no branch and write nothing.
	 */
	private void insertAbstractSurface( AbstractSurface abstractSurface, Long parentGeomId, Long rootId ) throws GatewayException {
		if( abstractSurface instanceof Polygon ) 
			insertPolygon( (Polygon)abstractSurface, parentGeomId, rootId );
		else if (abstractSurface instanceof Surface) 
			insertSurface((Surface) abstractSurface, parentGeomId, rootId);
		else if (abstractSurface instanceof CompositeSurface)
			insertCompositeSurface((CompositeSurface) abstractSurface, parentGeomId, rootId);
	}
	
	/**
	 * A Surface writes no row of its own, so its patches hang directly under the given parent and
	 * the surface's id is never set.
	 */
	private void insertSurface(Surface surface, Long parentGeomId, Long rootId) throws GatewayException {
		if (surface.getPatches() != null)
			for (SurfacePatch e : surface.getPatches())
				insertPatch(e, parentGeomId, rootId);
	}

	/**
	 * A CompositeSurface or Polygon exterior is inserted, an xlinked one as a placeholder row.
	 * The solid row is written either way.
	 */
	private void insertSolid(Solid solid, Long parentGeomId, Long rootId) throws GatewayException {

		// Inserts the Solid geometry
		long geomId = surfaceGeometryGateway.insert(solid.getGmlid(), parentGeomId, rootId, solid.isXlink(), solid.isReverse(), true, false, false, null);
		// The exterior surface must be non-null: it is dereferenced both here and in the xlink
		// branch.
		solid.setId(geomId);

		AbstractSurface abstractSurface = solid.getExteriorSurface().getSurface();

		if (abstractSurface instanceof CompositeSurface) { // CompositeSurface
			CompositeSurface cs = (CompositeSurface) abstractSurface;
			if (rootId == null)
				insertCompositeSurface(cs, geomId, geomId);
			else
				insertCompositeSurface(cs, geomId, rootId);
		} else if (abstractSurface instanceof Polygon) { // Polygon
			if (rootId == null)
				insertPolygon((Polygon) abstractSurface, geomId, geomId);
			else
				insertPolygon((Polygon) abstractSurface, geomId, rootId);
		} else if (abstractSurface == null && solid.getExteriorSurface().hasXlinks()) { // xlink
			insertNullGeometry(solid.getExteriorSurface(), geomId, rootId == null ? geomId : rootId);
		}
	}

	/**
	 * Example: a top-level composite solid saved as id 5 gives a member solid id 6 with parent 5
	 * and root 5, and that solid's composite surface id 7 with parent 6 and root 5; nested
	 * composites keep the topmost root.
	 */
	private void insertCompositeSolid(CompositeSolid compositeSolid, Long parentGeomId, Long rootId) throws GatewayException {

		// Create the row for the CompositeSolid geometry to ask for the ID and
		// then insert its children
		long geomId = surfaceGeometryGateway.insert(compositeSolid.getGmlid(), parentGeomId, rootId, compositeSolid.isXlink(), compositeSolid.isReverse(), true, true, false, null);
		compositeSolid.setId(geomId);

		List solidMembers = compositeSolid.getSolidMembers();

		if (solidMembers != null) {
			for (Iterator i = solidMembers.iterator(); i.hasNext();) {
				Solid s = (Solid) i.next();
				if (s instanceof CompositeSolid) {
					if (rootId == null) {
						insertCompositeSolid((CompositeSolid) s, geomId, geomId);
					} else {
						insertCompositeSolid((CompositeSolid) s, geomId, rootId);
					}

				} else {
					if (rootId == null) {
						insertSolid(s, geomId, geomId);
					} else {
						insertSolid(s, geomId, rootId);
					}
				}
			}
		}
	}

	/**
	 * Null members are skipped. A member that has xlinks but also carries a surface meets neither
	 * branch and writes no row.
	 */
	private void insertMultiSurface(MultiSurface multiSurface, Long parentGeomId, Long rootId) throws GatewayException {
		// Create the row for the MultiSurface geometry to ask for the ID and
		// then insert its children
		long geomId = surfaceGeometryGateway.insert(multiSurface.getGmlid(), parentGeomId, rootId, multiSurface.isXlink(), multiSurface.isReverse(), false, false, false, null);
		multiSurface.setId(geomId);
		List surfaceMembers = multiSurface.getSurfaceMembers();

		if (surfaceMembers != null) {
			for (Iterator i = surfaceMembers.iterator(); i.hasNext();) {
				SurfaceDescriptor surfaceDescriptor = (SurfaceDescriptor) i.next();
				if (surfaceDescriptor == null)
					continue;
				AbstractSurface abstractSurface = surfaceDescriptor.getSurface();

				if (!surfaceDescriptor.hasXlinks()) {
					if (rootId == null)
						insertAbstractSurface(abstractSurface, geomId, geomId);
					else
						insertAbstractSurface(abstractSurface, geomId, rootId);
				} else if (abstractSurface == null) { // XLink
					if (rootId == null) {
						insertNullGeometry(surfaceDescriptor, geomId, geomId);
					} else {
						insertNullGeometry(surfaceDescriptor, geomId, rootId);
					}
				}
			}
		}
	}

	/**
	 * Members always receive this row's id as root, even when the MultiSolid itself sits under
	 * another root.
	 */
	private void insertMultiSolid(MultiSolid multiSolid, Long parentGeomId, Long rootId) throws GatewayException {
		// Insert the row for the MultiSolid geometry
		long geomId = surfaceGeometryGateway.insert(multiSolid.getGmlid(), parentGeomId, rootId, multiSolid.isXlink(), multiSolid.isReverse(), false, false, false, null);

		multiSolid.setId(geomId);

		if (multiSolid.getSolidMembers() != null)
			for (Iterator i = multiSolid.getSolidMembers().iterator(); i.hasNext();)
				insertSolid((Solid) i.next(), geomId, geomId);
	}

	/**
	 * Unlike insertMultiSurface, members are not null-checked, so each descriptor must be non-null
	 * before getSurface is called.
	 */
	private void insertCompositeSurface(CompositeSurface compositeSurface, Long parentGeomId, Long rootId) throws GatewayException {
		// Create the row for the CompositeSurface geometry to ask for the ID
		// and then insert its children
		long geomId = surfaceGeometryGateway.insert(compositeSurface.getGmlid(), parentGeomId, rootId, compositeSurface.isXlink(), compositeSurface.isReverse(), false, true, false, null);
		compositeSurface.setId(geomId);
		List surfaceMembers = compositeSurface.getSurfaceMembers();

		if (surfaceMembers != null) {
			for (Iterator i = surfaceMembers.iterator(); i.hasNext();) {

				SurfaceDescriptor surfaceDescriptor = (SurfaceDescriptor) i.next();
				AbstractSurface abstractSurface = surfaceDescriptor.getSurface();

				if (!surfaceDescriptor.hasXlinks()) {
					if (rootId == null)
						insertAbstractSurface(abstractSurface, geomId, geomId);
					else
						insertAbstractSurface(abstractSurface, geomId, rootId);
				} else if (abstractSurface == null) { // xlink
					if (rootId == null)
						insertNullGeometry(surfaceDescriptor, geomId, geomId);
					else
						insertNullGeometry(surfaceDescriptor, geomId, rootId);
				}
			}
		}
	}

	/**
	 * Writes an empty placeholder row with no gml id and the composite flag set, then records in
	 * the xlinks table which gml id it refers to, with its parent and root, so resolveXlinks can
	 * settle it later.
	 */
	private void insertNullGeometry(SurfaceDescriptor surfaceDescriptor, Long parentGeomId, Long rootId) throws GatewayException {

		long geomId = surfaceGeometryGateway.insert(null, parentGeomId, rootId, false, false, false, true, false,null);

		if (xlinksGateway == null) {
			try {
				// A failure here is passed to the caller.
				initXlinksGateway();
			} catch (SQLException e) {
				// Failures here surface as IllegalStateException, not as GatewayException.
				throw new IllegalStateException("The xlinks gateway could not be initialised.", e);
			}
		}
		xlinksGateway.insert(GEOMETRY_TABLE_NAME, geomId, surfaceDescriptor.getXlinkRef(), parentGeomId, rootId);
	}

	/**
	 * Unlike the SurfaceDescriptor overload, this one does not initialise the xlinks gateway, so
	 * initXlinksGateway must already have run.
	 */
	private void insertNullGeometry(AbstractGeometry geom, Long parentGeomId, Long rootId) throws GatewayException {

		long geomId = surfaceGeometryGateway.insert(null, parentGeomId, rootId, false, false, false, true, false, null);
		xlinksGateway.insert(GEOMETRY_TABLE_NAME, geomId, geom.getXlinkRef(), parentGeomId, rootId);
	}

	public void initXlinksGateway() throws SQLException {
		if (xlinksGateway == null) {
			synchronized (this) {
				if (xlinksGateway == null) {
					// The gateway is built in a local variable and published only after init and
					// constructJGeometry complete, so other threads reading the volatile field
					// never see it half set up.
					XlinksGateway gateway = XlinksGateway.getInstance(connPool.getConnection());
					gateway.init();
					gateway.constructJGeometry(false);
					xlinksGateway = gateway;
				}
			}
		}
	}
	
	
/* Geometric validation methods */
		
	/**
	 * Runs JGeometry's validation method <code>J3D_Geometry.validate</code> on
	 * the specified geometry. Note that this method uses a fixed
	 * <b>tolerance</b> of 0.05.
	 * @param abstractGeometry
	 *            the geometry to be validated
	 * @return the value returned from the JGeometry validate method, or
	 *         "exception" if the validation threw an exception
	 * @see J3D_Geometry
	 */
	public static String validateJGeometry(AbstractGeometry abstractGeometry) throws Exception {
		// The tolerance is fixed here, whatever the database metadata holds.
		double tolerance = 0.05;
		boolean isValid = false;
		String msg = null;
		
		if(! abstractGeometry.getNeededValidation() )
			return null;
			
		JGeometry jGeom = abstractGeometry.getJGeometry();
		// Nothing to validate (a TIN has no JGeometry of its own), so nothing to refuse.
		if(jGeom == null) {
			// With no JGeometry, as for a TIN, the geometry is marked valid so insert will not
			// drop it.
			abstractGeometry.isValid(true);
			return null;
		}
		
		try {
			// The gtype is the simple type plus 1000 times the dimension; for example a polygon of
			// type 3 in three dimensions gives 3003. The SRID is passed as 0, and validate returns
			// "TRUE" for a valid geometry or a reason otherwise.
			msg = new J3D_Geometry(jGeom.getType() + (1000 * jGeom.getDimensions()), 0, jGeom.getElemInfo(), jGeom.getOrdinatesArray()).validate(false,tolerance);
			if (msg.equals("TRUE"))
				isValid = true;
			abstractGeometry.isValid(isValid);

		} catch (Exception e) {
			System.out.println("Error! The validation of a geometry failed with Java: " + e);
			// On an exception the validity flag is left as it was and "exception" is returned
			// instead of a reason.
			msg = "exception";
		}
		return msg;
	}
	
	/**
	 * Checks the geometry in the database through the gateway at the fixed tolerance 0.05; unlike
	 * the Java check, a missing JGeometry returns null without marking the geometry valid.
	 */
	public String validateJGeometrySpatial(AbstractGeometry abstractGeometry) throws Exception {
		
		if(abstractGeometry == null)
			return null;

		double tolerance = 0.05;
		boolean isValid = false;
		String msg = null;
		
		if(! abstractGeometry.getNeededValidation() )
			return null;
			
		JGeometry jGeom = abstractGeometry.getJGeometry();
		if(jGeom == null)
			return null;
		
		try {
			msg = surfaceGeometryGateway.validateJGeometry(abstractGeometry, tolerance);
			if (msg.equals("TRUE"))
				isValid = true;
			abstractGeometry.isValid(isValid);

		} catch (Exception e) {
			// Any gateway failure, including a null message, is swallowed and reported only as
			// "exception", with validity left unchanged.
			msg = "exception";
		}
		return msg;
	}
	
	/**
	 * Runs JGeometry's validation method <code>J3D_Geometry.validate</code> on
	 * the specified geometry using the metadata tolerance provided by the
	 * surface geometry gateway
	 * 
	 * @param abstractGeometry
	 *            the geometry to be validated
	 * @return the value returned from the JGeometry validate method
	 * @throws Exception
	 *             if the validation fails
	 * @see J3D_Geometry
	 */
	public  String validateJGeometryMetadata(AbstractGeometry abstractGeometry) throws Exception {
		// The tolerance is fetched before the needed-validation check, so the gateway is queried
		// even when no check follows; exceptions from here and from validate reach the caller.
		double tolerance = surfaceGeometryGateway.getToleranceMetadata();
		boolean isValid = false;
		String msg = null;
		
		if(! abstractGeometry.getNeededValidation() )
			return null;
		
		JGeometry jGeom = abstractGeometry.getJGeometry();
		if(jGeom == null) {
			abstractGeometry.isValid(true);
			return null;
		}
		
		msg = new J3D_Geometry(jGeom.getType() + (1000 * jGeom.getDimensions()), 0, jGeom.getElemInfo(), jGeom.getOrdinatesArray()).validate(false, tolerance);

		if (msg.equals("TRUE"))
			isValid = true;
		abstractGeometry.isValid(isValid);

		return msg;
	}

	/**
	 * Chooses between the metadata tolerance and the fixed 0.05 one.
	 */
	public  String validateJGeometry(AbstractGeometry abstractGeometry, boolean metadata) throws Exception {

		if(metadata)
			return validateJGeometryMetadata(abstractGeometry);
		else
			return validateJGeometry(abstractGeometry);
	}
	
	/**
	 * Uses the caller's tolerance; a missing JGeometry returns null and leaves validity unchanged.
	 */
	public  String validateJGeometry(AbstractGeometry abstractGeometry, double tolerance ) throws Exception{
		String msg = null;
		boolean isValid = false;
		
		if(! abstractGeometry.getNeededValidation() )
			return null;
		
		JGeometry jGeom = abstractGeometry.getJGeometry();
		if(jGeom == null)
			return null;

		msg = new J3D_Geometry(jGeom.getType() + (1000 * jGeom.getDimensions()),
							   0, jGeom.getElemInfo(), jGeom.getOrdinatesArray()).validate(false, tolerance);
		if (msg.equals("TRUE"))
			isValid = true;
		abstractGeometry.isValid(isValid);

		return msg;
	}
	/* Inner-table link feature */
	
	public void resolveXlinks() throws GatewayException{
		// Both gateways commit first so that the placeholder rows and xlinks entries are committed
		// before the resolution works on them; every failure, GatewayException included, surfaces
		// as IllegalStateException.
		try {
			if(surfaceGeometryGateway != null)
				surfaceGeometryGateway.commit();
			if(xlinksGateway != null)
				xlinksGateway.commit();
			initXlinksGateway();
			xlinksGateway.resolveXlinks();				
		} catch (SQLException e) {
			throw new IllegalStateException("The xlinks could not be resolved.", e);
		} catch (Exception e){
			throw new IllegalStateException("The xlinks could not be resolved.", e);
		}
	}
	
	/**
	 * Prints the srsName, gml id and the ordinates separated by spaces; a geometry without a
	 * JGeometry prints nothing.
	 */
	private void printInvalidGeometry (AbstractGeometry geometry ){
		
		if(geometry == null || geometry.getJGeometry() == null)
			return;
		
		String ordinates="";
		
		for(double ordinate : geometry.getJGeometry().getOrdinatesArray())
				ordinates +=  ordinate +" ";
		
		System.out.println("Geometry srsName "+geometry.getSrsName());
		System.out.println("Geometry gmlID "+geometry.getGmlid());
		System.out.println("Ordinates of the invalid JGeometry: "+ordinates);
	}
	
	private void printInvalidRecordID (AbstractGeometry geometry ){
		
		// A null id means no row was written for this geometry, so there is nothing to report.
		if(geometry == null || geometry.getId() == null)
			return;
		System.out.println("Record ID of the invalid geometry: "+geometry.getId());			
	}	
}
