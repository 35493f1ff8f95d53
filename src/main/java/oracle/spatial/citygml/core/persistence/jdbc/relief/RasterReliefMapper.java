/*
 * Stores and loads raster relief components through a RasterReliefGateway, which is created lazily
 * on the connection the caller supplies. insert writes the city-object base record when the
 * feature has no id. It then stores the file name of the first range-set value of the grid
 * coverage, together with the extent. read rebuilds a RasterReliefImpl from the gateway row and
 * wraps the stored file name in a File, a RectifiedGridCoverage and a Grid. It then fetches the
 * GeoRaster by id and writes it as an image file under exportedModels/. dispose closes the
 * gateway.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.image.RenderedImage;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.List;

import javax.media.jai.JAI;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.model.gml.File;
import oracle.spatial.citygml.model.gml.RectifiedGridCoverage;
import oracle.spatial.citygml.model.relief.Grid;
import oracle.spatial.citygml.model.relief.RasterRelief;
import oracle.spatial.citygml.model.relief.impl.GridImpl;
import oracle.spatial.citygml.model.relief.impl.RasterReliefImpl;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.georaster.JGeoRaster;
import oracle.spatial.georaster.image.GeoRasterImage;
import oracle.spatial.util.Logger;

public class RasterReliefMapper {
  /**
   * Logs under this package's name, taken from the gateway class that lives in the same package.
   */
  private final Logger logger = Logger.getLogger(RasterReliefGateway.class.getPackage().getName()); 
  private CityObjectMapper cityObjectMapper;
  /**
   * Volatile so that the double-checked creation in insert and read hands other threads a fully
   * built gateway.
   */
  private volatile RasterReliefGateway gateway;
  private Connection conn;

  /**
   * Each call builds a separate mapper. The connection stays owned by the caller, and dispose does
   * not close it.
   */
  public static RasterReliefMapper getInstance(Connection conn,CityObjectMapper cityObjectMapper){
    return new RasterReliefMapper(conn,cityObjectMapper);
  }
  
  private RasterReliefMapper (Connection conn,CityObjectMapper cityObjectMapper){
    this.conn = conn;
    this.cityObjectMapper = cityObjectMapper;    
  }

  /**
   * Closes the gateway only if insert or read has created it. Nothing else is released here.
   */
  public void dispose() throws SQLException{
    if(gateway != null){
      gateway.close();
    }
  }
  
  public void insert(RasterRelief feature) throws DataMapperException {
    try{
      if(gateway == null){
        synchronized(this){
          if(gateway == null){
            gateway = RasterReliefGateway.getInstance(conn);
          }
        }
      }    
      // A feature without an id gets its city-object base record first. The id passed to the
      // gateway below is read only after that call.
      if(feature.getId() == null){
        cityObjectMapper.insert(feature);
      }  // inserting high level objects
      
      JGeometry extent = feature.getExtent();
      
      if(feature.getGrid() != null){
        Grid grid = feature.getGrid();
        if(grid.getRectifiedGridCoverage() != null){
          String geomTable = "";
          RectifiedGridCoverage rectifiedGridCoverage = grid.getRectifiedGridCoverage();
          if(rectifiedGridCoverage.getRectifiedGridDomain() != null && rectifiedGridCoverage.getRectifiedGridDomain().getRectifiedGrid() != null){
          }

          // Only the first range-set value is stored, and it must be a File. Any other type raises
          // a ClassCastException, which is wrapped in a DataMapperException below.
          if(rectifiedGridCoverage.getRangeSetValues() != null && rectifiedGridCoverage.getRangeSetValues().size() > 0 ){
            File f;
            f = (File)rectifiedGridCoverage.getRangeSetValues().get(0);
            gateway.insert(feature.getId(), f.getFileName(), extent, "", 0);
          }
          
        }
      }
      
    } catch (Exception e) {
      logger.error(e);
      throw new DataMapperException("An error occurred while inserting a RasterRelief feature into the database.",e);      
    } 
  }

  @SuppressWarnings("deprecation")
  public RasterRelief read(long id) throws SQLException {
    int index;
    RasterRelief rasterRelief = null;
    ResultSet rset = null;
    
    try{
    
      if(gateway == null){
        synchronized(this){
          if(gateway == null){
            gateway = RasterReliefGateway .getInstance(conn);
          }
        }
      }
 
      rset = gateway.read(id);
      
      if(rset != null && rset.next()){
        // By position, column 1 is the id, column 3 the file name and column 4 the extent held as
        // a JDBC Struct.
        index = 1;
        rasterRelief = new RasterReliefImpl();
        rasterRelief.setId(rset.getLong(index++));
        index++; // skipping the second column
        String filename = rset.getString(index++);
        Struct st1 = (Struct) rset.getObject(index++);
  
        if(st1 != null){
          rasterRelief.setExtent(JGeometry.loadJS(st1));
        }
        // The stored file name is the grid coverage's range set; the schema keeps no more of the grid.
        File file = new File();
        file.setFileName(filename);
        RectifiedGridCoverage rectifiedGridCoverage = new RectifiedGridCoverage();
        rectifiedGridCoverage.setRangeSet(List.of(file));
        Grid grid = new GridImpl();
        grid.setRectifiedGridCoverage(rectifiedGridCoverage);
        rasterRelief.setGrid(grid);
        // The raster is fetched by the id just read and written to "exportedModels/" plus the
        // stored file name, relative to the working directory. A null raster writes nothing.
        JGeoRaster raster = gateway.getGeoRaster(rasterRelief.getId());
        exportRaster(raster,"exportedModels/",filename);
      }

    } catch(Exception e){
      // Any failure is logged and reported to the caller as an SQLException.
      logger.error(e);
      throw new SQLException("An error occurred while reading a RasterRelief feature from the database.", e);
    } finally {
      if (rset != null){
        rset.close();
      }
      // Runs on success and on failure, releasing the gateway's select statement after the result
      // set.
      gateway.closeStatement();
    }

    return rasterRelief;
  }  

  // @param filePath File path ending with "/". Example: exportedModels/
  // @param fileName File name followed by file extension; TIF, PNG and BMP files are written
  @SuppressWarnings("deprecation")
  private void exportRaster(JGeoRaster geoRaster, String filePath, String fileName) throws Exception{
    // With no raster or no name nothing is exported, and read still returns its rebuilt feature.
    if (geoRaster == null || fileName == null) {
      return;
    }

    String fileExtension = null;
    String imageFormatName = null;
    try{
       
      // The extension is the text after the last dot, upper-cased: "dem.tif" gives "TIF". A name
      // with no dot, or whose only dot is the first character, leaves the extension null.
      if (fileName.lastIndexOf('.') > 0)
      fileExtension = (fileName.substring(fileName.lastIndexOf('.') + 1)).toUpperCase();

      GeoRasterImage georasterImage = geoRaster.getGeoRasterImageObject();

      RenderedImage generatedImage = null;
     
      // The rendered image comes from getRasterImage(0). A null result is turned into an exception
      // that the catch below only prints.
      generatedImage = (RenderedImage)georasterImage.getRasterImage(0);
      
      if (generatedImage == null) {
        throw (new Exception("Image generation was null at GetRasterImage.")); 
      } else {
        int cellDepthBits = geoRaster.getMetadataObject().getRasterInfo().getCellDepthBits();

        // The extension picks the JAI format. TIF writes tiff with no encode param, PNG writes png
        // with pngParam, and BMP writes bmp with bmpParam. GIF only prints a warning, and any
        // other extension writes nothing.
        if (fileExtension.equalsIgnoreCase("TIF")){
          imageFormatName = "tiff";
          TIFFEncodeParam  tiffParam =new   TIFFEncodeParam();
          JAI.create("filestore", generatedImage, filePath +fileName ,imageFormatName);

        } else if(fileExtension.equalsIgnoreCase("GIF")) {
          imageFormatName = "gif";
          System.out.println("Warning. Gif is not supported yet.");

        } else if (fileExtension.equalsIgnoreCase("PNG")){
          imageFormatName = "png";
          // The anonymous subclass gives setBitDepth an empty body, so a bit depth set on this
          // param is not kept.
          PNGEncodeParam pngParam = new PNGEncodeParam () 
          {
	private static final long serialVersionUID = 1L;

          public void setBitDepth(int bitDepth) 
          { }   
          };
         
          JAI.create("filestore", generatedImage, filePath +fileName ,imageFormatName, pngParam);
        } else if(fileExtension.equalsIgnoreCase("BMP")) {
          imageFormatName = "bmp";
          BMPEncodeParam bmpParam =new   BMPEncodeParam();
          JAI.create("filestore", generatedImage, filePath +fileName ,imageFormatName, bmpParam);
        } 
      }   
    } catch (Exception e){
      // Every failure in the export is printed and swallowed, so read returns its feature even
      // when no image file was written.
      e.printStackTrace();
    }      
  }   
  
}
