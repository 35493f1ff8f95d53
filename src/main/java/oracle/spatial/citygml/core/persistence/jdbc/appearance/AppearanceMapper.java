/*
 * Stores Appearance objects with their surface data and texture parameters, and rebuilds them from
 * the database. Each gateway it uses is created lazily on its own pooled connection, and dispose
 * closes each one that exists. insert walks the object tree downward: the appearance row, then
 * each SurfaceData with its link row, then for each texture an xlinks row whose id keys the
 * texture parameter row. The read methods go the other way, running one query per level and
 * closing each level's result set and gateway statement in a finally block.
 */
package oracle.spatial.citygml.core.persistence.jdbc.appearance;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.spatial.citygml.StAXCityGMLUtilities;
import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryGateway;
import oracle.spatial.citygml.core.persistence.jdbc.core.XlinksGateway;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.appearance.SurfaceData;
import oracle.spatial.citygml.model.appearance.TextureParam;
import oracle.spatial.geometry.JGeometry;

public class AppearanceMapper {
    private ConnectionPool                   connPool;
    /**
     * Volatile so that the double-checked creation in insert, read and initXlinksGateway hands a
     * gateway to other threads only once it has been built.
     */
    private volatile AppearanceGateway       appearanceGateway;
    private volatile SurfaceDataGateway      surfaceDataGateway;
    private volatile TextureParamGateway     textureParamGateway;
    private volatile AppearanceToSurfaceDataGateway appearanceToSurfaceDataGateway;
    private volatile XlinksGateway           xlinksGateway;
    /**
     * Created lazily by the texture read helpers, which use it to turn geometry ids into gml ids
     * and ring lists.
     */
    private SurfaceGeometryGateway           geometryGateway;

    /**
     * Passed to the xlinks gateway as the table name of every xlink row written for a texture
     * parameter.
     */
    private final String TextureParamTableName = "textureparam";

    public static AppearanceMapper getInstance(ConnectionPool connPool) {
        return new AppearanceMapper(connPool);
    }

    private AppearanceMapper(ConnectionPool connPool) {
        this.connPool = connPool;
    }

    /**
     * Gateways are closed one after another; AppearanceGateway.close flushes its batch, commits
     * and closes its own connection.
     */
    public void dispose()
        throws SQLException {
        if (appearanceGateway != null) {
            appearanceGateway.close();
        }
        if (surfaceDataGateway != null) {
            surfaceDataGateway.close();
        }
        if (textureParamGateway != null) {
            textureParamGateway.close();
        }
        if (appearanceToSurfaceDataGateway != null) {
            appearanceToSurfaceDataGateway.close();
        }
        if (xlinksGateway != null) {
            xlinksGateway.close();
        }
        if (geometryGateway != null) {
            geometryGateway.close();
        }
    }

    public void initXlinksGateway()
        throws SQLException {
        // The gateway is initialized in a local variable and stored in the volatile field last, so
        // a thread that sees a non-null field never uses a half-initialized gateway.
        if (xlinksGateway == null) {
            synchronized(this) {
                if (xlinksGateway == null) {
                    XlinksGateway gateway = XlinksGateway.getInstance(connPool.getConnection());
                    gateway.init();
                    gateway.constructJGeometry(false);
                    xlinksGateway = gateway;
                }
            }
        }
    }

    /**
     * Insert an Appearance feature.
     *
     * @param appearance The Appearance object used to create the feature.
     */
    public void insert(Appearance appearance) throws DataMapperException {
        try {
            // A fast check without the lock; inside the lock each gateway is created only if it is
            // still missing, each on its own pooled connection.
            if (appearanceGateway == null || surfaceDataGateway == null ||
                textureParamGateway == null || appearanceToSurfaceDataGateway == null) {
                synchronized(this) {
                    if (appearanceGateway == null) {
                        appearanceGateway = AppearanceGateway.getInstance(connPool.getConnection());
                    }
                    if (surfaceDataGateway == null) {
                        surfaceDataGateway = SurfaceDataGateway.getInstance(connPool.getConnection());
                    }
                    if (textureParamGateway == null) {
                        textureParamGateway = TextureParamGateway.getInstance(connPool.getConnection());
                    }
                    if (appearanceToSurfaceDataGateway == null) {
                        appearanceToSurfaceDataGateway = AppearanceToSurfaceDataGateway.getInstance(connPool.getConnection());
                    }
                }
            }

            // The generated id is stored on the appearance so the link rows written below can
            // refer to it.
            appearance.setId(appearanceGateway.insert(appearance.getGmlid(),
                                                      appearance.getGmlid(),
                                                      appearance.getName(),
                                                      appearance.getNameCodespace(),
                                                      appearance.getDescription(),
                                                      appearance.getTheme(),
                                                      appearance.getCityModelID(),
                                                      appearance.getCityObjectID()));

            if (appearance.getSurfaceDataMembers() != null) {
                for (SurfaceData surfaceData : appearance.getSurfaceDataMembers()) {
                    surfaceDataGateway.insert(surfaceData);
                    // surfaceData.getId() is read after the surface data insert and becomes the
                    // surface data key of the link row.
                    appearanceToSurfaceDataGateway.insert(surfaceData.getId(), 
                                                          appearance.getId());
                    if (surfaceData.getTextures() != null) {
                        for (TextureParam textureParam : surfaceData.getTextures()) {
                            if (xlinksGateway == null) {
                                initXlinksGateway();
                            }
                            long linkId;
                            StringBuilder worldToTexture = null;
                            // Values are joined with spaces and trimmed, so {1.0, 0.0, 2.5}
                            // becomes "1.0 0.0 2.5"; an empty or absent array leaves the builder
                            // null, and null is stored.
                            if (textureParam.getWorldToTexture() != null) {
                                for (double d : textureParam.getWorldToTexture()) {
                                    if (worldToTexture == null) {
                                        worldToTexture = new StringBuilder();
                                    }
                                    worldToTexture.append(d + " ");
                                }
                            }
                            // The xlinks row records the texture target URL, and its returned id
                            // keys the texture parameter row that follows.
                            linkId = xlinksGateway.insert(TextureParamTableName,
                                                          null, textureParam.getURL(), 
                                                          null, null);
                            textureParamGateway.insert(linkId,
                                                       surfaceData.getId(),
                                                       textureParam.isTextureParametrization(),
                                                       worldToTexture == null ? null : worldToTexture.toString().trim(),
                                                       null);
                            // If the TexAppearanceType refers to a set of shared texture coordinates.
                            if (textureParam.getTextureCoordinatesList() != null) {
                                List<ArrayList<Double>> textureCoordinates = textureParam.getTextureCoordinatesList();
                                List<String> rings = textureParam.getRings();

                                // A missing ring list ends the whole insert early after printing a
                                // message, so later textures and surface data members of this
                                // appearance are not written.
                                if (textureCoordinates == null || rings == null) {
                                    System.out.println("Error. Cannot import an Appearance element");
                                    return;
                                }

                                // Coordinate list i belongs to ring i, so the two counts must
                                // match; the IllegalStateException is wrapped into
                                // DataMapperException by the catch below.
                                if (textureCoordinates.size() != rings.size()) {
                                    System.out.println("Warning. The number of rings of a " +
                                                       "TexCoordList does not match the number " +
                                                       "of textureCoordinates");
                                    throw new IllegalStateException("The number of rings of a " +
                                                                    "TexCoordList does not match the number " +
                                                                    "of textureCoordinates");
                                }
                                int index = 0;
                                // For two coordinate lists and two rings this writes two xlinks
                                // rows, each pointing at its ring's reference, and two texture
                                // parameter rows that carry joined coordinates instead of a
                                // world-to-texture string.
                                for (ArrayList<Double> coordList : textureCoordinates) {
                                    StringBuilder textureCoordsBuilder = null;
                                    for (Double vertex : coordList) {
                                        if (textureCoordsBuilder == null) {
                                            textureCoordsBuilder = new StringBuilder();
                                        }
                                        textureCoordsBuilder.append(vertex + " ");
                                    }
                                    if (xlinksGateway == null) {
                                        initXlinksGateway();
                                    }
                                    
                                    linkId = xlinksGateway.insert(TextureParamTableName,
                                                                  null, rings.get(index),
                                                                  null, null);
                                    textureParamGateway.insert(linkId,
                                                               surfaceData.getId(),
                                                               textureParam.isTextureParametrization(),
                                                               null,
                                                               textureCoordsBuilder == null ? null : textureCoordsBuilder.toString().trim());
                                    index++;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure, checked or unchecked, reaches the caller as DataMapperException with
            // the cause kept.
            throw new DataMapperException("An error occurred while inserting an Appearance feature into the database.", e);
        }
    }

    /**
     * Returns null, not an empty list, when the city object has no appearances; any failure is
     * rethrown as SQLException.
     */
    public List<Appearance> readToCityObject(long cityObjectID) throws SQLException{
        List<Appearance> appearances = null;
        ResultSet rs = null;
        
        try{
            if (appearanceGateway == null || surfaceDataGateway == null ||
                    textureParamGateway == null || appearanceToSurfaceDataGateway == null) {
                    synchronized(this) {
                        if (appearanceGateway == null) {
                            appearanceGateway = AppearanceGateway.getInstance(connPool.getConnection());
                        }
                        if (surfaceDataGateway == null) {
                            surfaceDataGateway = SurfaceDataGateway.getInstance(connPool.getConnection());
                        }
                        if (textureParamGateway == null) {
                            textureParamGateway = TextureParamGateway.getInstance(connPool.getConnection());
                        }
                        if (appearanceToSurfaceDataGateway == null) {
                            appearanceToSurfaceDataGateway = AppearanceToSurfaceDataGateway.getInstance(connPool.getConnection());
                        }
                    }
                }
            
            // This result set stays open while getSurfaces runs its own queries; those go through
            // other gateways, each with its own statement and connection.
            rs = appearanceGateway.readToCityObject(cityObjectID);
            
            if(rs != null){
                while(rs.next()){
                    Appearance appearance = new Appearance();
                    int index = 1;
                    
                    appearance.setId(rs.getLong(index++));
                    appearance.setGmlid(rs.getString(index++));
                    // The third column is skipped; columns are read by position, so the mapping
                    // depends on the table's column order.
                    index++;
                    appearance.setName(rs.getString(index++));
                    appearance.setNameCodespace(rs.getString(index++));
                    appearance.setDescription(rs.getString(index++));
                    appearance.setTheme(rs.getString(index++));
                    
                    appearance.setSurfaceDataMembers(this.getSurfaces(appearance.getId()));
                    
                    if(appearances == null)
                        appearances = new Vector<Appearance>();
                    appearances.add(appearance);
                }
            }
            
        }catch(Exception e){
            throw new SQLException(e);
        }
        finally{
            // The result set is closed before closeStatement, the order that AppearanceGateway
            // requires.
            if (rs != null){
                rs.close();
            }
            if (appearanceGateway != null)
                appearanceGateway.closeStatement();
        }
        return appearances;
    }
    
    /**
     * Looks up a single appearance by id and returns null when no row matches; its surface data is
     * loaded the same way as in readToCityObject.
     */
    public Appearance read(long appearanceID) throws SQLException {
        Appearance appearance = null;
        ResultSet rs = null;

        try {
            if (appearanceGateway == null || surfaceDataGateway == null ||
                textureParamGateway == null || appearanceToSurfaceDataGateway == null) {
                synchronized(this) {
                    if (appearanceGateway == null) {
                        appearanceGateway = AppearanceGateway.getInstance(connPool.getConnection());
                    }
                    if (surfaceDataGateway == null) {
                        surfaceDataGateway = SurfaceDataGateway.getInstance(connPool.getConnection());
                    }
                    if (textureParamGateway == null) {
                        textureParamGateway = TextureParamGateway.getInstance(connPool.getConnection());
                    }
                    if (appearanceToSurfaceDataGateway == null) {
                        appearanceToSurfaceDataGateway = AppearanceToSurfaceDataGateway.getInstance(connPool.getConnection());
                    }
                }
            }
            
            rs = appearanceGateway.read(appearanceID);

            if (rs.next()) {
                appearance = new Appearance();
                int index = 1;
                
                appearance.setId(rs.getLong(index++));
                appearance.setGmlid(rs.getString(index++));
                index++;
                appearance.setName(rs.getString(index++));
                appearance.setNameCodespace(rs.getString(index++));
                appearance.setDescription(rs.getString(index++));
                appearance.setTheme(rs.getString(index++));
                
                appearance.setSurfaceDataMembers(this.getSurfaces(appearance.getId()));
            }
        } catch (Exception e) {
            throw new SQLException(e);
        }
        finally{
            if (rs != null){
                rs.close();
            }
            if (appearanceGateway != null)
                appearanceGateway.closeStatement();
        }
        return appearance;
    }
    
    /**
     * Collects the SurfaceData for every id linked to the appearance. Failures are printed and not
     * rethrown, so the result can be partial, or null when nothing was read.
     */
    private List<SurfaceData> getSurfaces(long appearanceID) throws SQLException{
        ResultSet rs = null;
        List<SurfaceData> list = null;
        
        try{
            if(appearanceToSurfaceDataGateway == null)
                appearanceToSurfaceDataGateway = AppearanceToSurfaceDataGateway.getInstance(connPool.getConnection());
            
            rs = appearanceToSurfaceDataGateway.readSurfacesIDs(appearanceID);
            
            if(rs != null){
                while(rs.next()){
                    // Each linked id triggers a separate query through readSurfaceData; a null
                    // result, returned when no row exists, is left out.
                    SurfaceData data = this.readSurfaceData(rs.getLong(1));
                    
                    if(data != null){
                        if(list == null)
                            list = new Vector<SurfaceData>();
                        list.add(data);
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if(rs != null)
                rs.close();
            if(appearanceToSurfaceDataGateway != null)
                appearanceToSurfaceDataGateway.closeStatement();
        }
        
        return list;
    }
    
    /**
     * Maps one surface data row, by column position, into a SurfaceData and attaches its textures;
     * returns null when no row exists.
     */
    private SurfaceData readSurfaceData(long surfaceDataID) throws SQLException{
        ResultSet rs = null;
        SurfaceData surface = null;
        
        try{
            if(surfaceDataGateway == null)
                surfaceDataGateway = SurfaceDataGateway.getInstance(connPool.getConnection());
            
            rs = surfaceDataGateway.read(surfaceDataID);
            
            if(rs != null){
                if(rs.next()){
                    int index = 1;
                    surface = new SurfaceData();
                    
                    surface.setId(rs.getLong(index++));
                    surface.setGmlid(rs.getString(index++));
                    index++;
                    surface.setName(rs.getString(index++));
                    surface.setNameCodespace(rs.getString(index++));
                    surface.setDescription(rs.getString(index++));
                    surface.setFront(rs.getBoolean(index++));
                    surface.setType(rs.getString(index++));
                    surface.setX3dShininess(rs.getDouble(index++));
                    surface.setX3dTransparency(rs.getDouble(index++));
                    surface.setX3dAmbientIntensity(rs.getDouble(index++));
                    // The color and orientation columns hold space-separated numbers as text,
                    // which are turned back into double arrays.
                    surface.setX3dSpecularColor(StAXCityGMLUtilities.asDoubleArray(rs.getString(index++)));
                    surface.setX3dDiffuseColor(StAXCityGMLUtilities.asDoubleArray(rs.getString(index++)));
                    surface.setX3dEmissiveColor(StAXCityGMLUtilities.asDoubleArray(rs.getString(index++)));
                    surface.setSmooth(rs.getBoolean(index++));
                    surface.setTextureImageURI(rs.getString(index++));
                    index++; // Skip the column that follows the image URI.
                    surface.setTextureMimeType(rs.getString(index++));
                    surface.setTextureType(rs.getString(index++));
                    surface.setTextureWrapMode(rs.getString(index++));
                    surface.setTextureBorderColor(rs.getString(index++));
                    surface.setGeoRefPreferWorldFile(rs.getBoolean(index++));
                    surface.setGeoRefOrientation(StAXCityGMLUtilities.asDoubleArray(rs.getString(index++)));
                    // The reference point column arrives as a database struct and is converted
                    // with JGeometry.loadJS only when it is present.
                    Struct jgeom = (Struct)rs.getObject(index++);
                    if(jgeom != null)
                        surface.setGeoRefReferencePoint(JGeometry.loadJS(jgeom));
                    
                    surface.setTextures(this.getTextures(surface.getId()));
                }
            }
            
        }catch(Exception e){
            throw new SQLException(e);
        }
        finally{
            if(rs != null)
                rs.close();
            if(surfaceDataGateway != null)
                surfaceDataGateway.closeStatement();
        }
        return surface;
    }
    
    /**
     * World-to-texture parameters come first and coordinate-based ones are appended after them;
     * the result is null only when both lookups return null.
     */
    private List<TextureParam> getTextures(long surfaceDataID) throws SQLException{
        List<TextureParam> textures = null;
        List<TextureParam> textures2 = null;
        
        textures = this.getTexturesWithWorldCoordinates(surfaceDataID);
        
        if(textures == null){
            textures = this.getTexturesCoordinates(surfaceDataID);
        }else{
            textures2 = this.getTexturesCoordinates(surfaceDataID);
            
            if(textures2 != null)
                textures.addAll(textures2);
        }
        
        return textures;
    }
    
    private List<TextureParam> getTexturesCoordinates(long surfaceDataID) throws SQLException{
        ResultSet rs = null;
        List<TextureParam> list = null;
        
        try{
            if(textureParamGateway == null)
                textureParamGateway = TextureParamGateway.getInstance(connPool.getConnection());
            if(geometryGateway == null)
                geometryGateway = SurfaceGeometryGateway.getInstance(connPool.getConnection());
            
            rs = textureParamGateway.readTextureCoords(surfaceDataID);
            
            if(!rs.isBeforeFirst()){

            }
            
            while(rs.next()){
                TextureParam tex = new TextureParam();
                int index = 1;
                // Each row's first column is a geometry id whose gml id becomes the texture
                // target; for example, gml id poly1 gives the URL #poly1.
                long geometryID = rs.getLong(index++);
                String gmlid = geometryGateway.getGMLID(geometryID);

                tex.setURL("#" + gmlid);
                tex.setTextureParametrization(rs.getBoolean(index++));
                // The children carry the per-ring coordinates of this geometry for this surface
                // data.
                tex.setChildrenTextures(this.getChildrenTextures(geometryID, surfaceDataID));
                
                if(tex != null){
                    if(list == null)
                        list = new ArrayList<TextureParam>();
                    list.add(tex);
                }
            }
            
        }catch(Exception e){
            // Failures are printed, not rethrown, so the list may be partial or null.
            e.printStackTrace();
        }
        finally{
            if(rs != null)
                rs.close();

            if(textureParamGateway != null)
                textureParamGateway.closeStatement();
        }
        
        return list;
    }
    
    private List<TextureParam> getChildrenTextures(long geometryID, long surfaceID){
        List<TextureParam> list = null;
        
        try{
            if(textureParamGateway == null)
                textureParamGateway = TextureParamGateway.getInstance(connPool.getConnection());
            if(geometryGateway == null)
                geometryGateway = SurfaceGeometryGateway.getInstance(connPool.getConnection());
            
            List<Object> rings = new ArrayList<Object>();
            
            // getRingsIds fills the list with alternating entries, a ring id followed by its gml
            // id, which is why the loop steps by two.
            geometryGateway.getRingsIds(geometryID, rings);
            
            // The list is created before the loop, so a geometry without rings yields an empty
            // list rather than null.
            list = new ArrayList<TextureParam>();
                
            if(rings != null){
                // For [5, r5, 7, r7] this builds two textures with URLs #r5 and #r7, each carrying
                // the coordinates stored for that ring and this surface data.
                for(int i=0; i < rings.size(); i+=2){
                    TextureParam tex = new TextureParam();
                    // The ring id is stored boxed in the Object list; the cast unboxes it.
                    long ringID = (long)rings.get(i);
                    String gmlid = (String)rings.get(i+1);

                    tex.setURL("#" + gmlid);

                    String textureCoordinates = textureParamGateway.getTexCoords(ringID, surfaceID);
                    if(textureCoordinates != null)
                        tex.setTextureCoordinates(StAXCityGMLUtilities.asDoubleArray(textureCoordinates));

                    list.add(tex);
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return list;
    }
    
    /**
     * Reads the texture parameters that carry a world-to-texture matrix, which the third column
     * holds as space-separated text; failures are printed, and the result may be partial or null.
     */
    private List<TextureParam> getTexturesWithWorldCoordinates(long surfaceDataID) throws SQLException{
        List<TextureParam> list = null;
        ResultSet rs = null;
        
        try{
            if(textureParamGateway == null)
                textureParamGateway = TextureParamGateway.getInstance(connPool.getConnection());
            if(geometryGateway == null)
                geometryGateway = SurfaceGeometryGateway.getInstance(connPool.getConnection());
            
            rs = textureParamGateway.readWorldTextures(surfaceDataID);
            
            if(rs != null){
                if(!rs.isBeforeFirst()){
                }
                
                while(rs.next()){
                    TextureParam tex = new TextureParam();
                    int index = 1;
                    long geometryID = rs.getLong(index++);
                    String gmlid = geometryGateway.getGMLID(geometryID);

                    tex.setURL("#" + gmlid);
                    tex.setTextureParametrization(rs.getBoolean(index++));
                    tex.setWorldToTexture(StAXCityGMLUtilities.asDoubleArray(rs.getString(index++)));
                    
                    if(tex != null){
                        if(list == null)
                            list = new Vector<TextureParam>();
                        list.add(tex);
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if(rs != null)
                rs.close();
            if(textureParamGateway != null)
                textureParamGateway.closeStatement();
        }
        
        return list;
    }
    
    private List<ArrayList<Double>> getTextureCoordinates(){
        return null;
    }
    
    /**
     * Returns the open result set of all appearances of a city model; the caller must close it and
     * then call closeStatement here to release the gateway's statement.
     */
    public synchronized ResultSet readAppearances(long citymodelID) throws SQLException {
        ResultSet appearances = null;
        try{
            if(appearanceGateway == null)
                appearanceGateway = AppearanceGateway.getInstance(connPool.getConnection());
            
            appearances = appearanceGateway.readAppearancesToCityModel(citymodelID);
        }catch(Exception e){
            throw new SQLException(e);
        }
        
        return appearances;
    }
    
    public void closeStatement() throws SQLException{
        if(appearanceGateway != null)
            appearanceGateway.closeStatement();
    }
}
