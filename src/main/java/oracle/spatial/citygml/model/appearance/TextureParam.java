/*
 * Holds one texture parameter entry as plain data. It links a surface geometry and a surface data
 * record by Long ID, and carries a texture-parametrization flag, a world-to-texture array, flat
 * and nested texture coordinates, a URL, ring strings and child entries. Because childrenTextures
 * holds further TextureParam objects, entries can form a tree. All accessors store or return
 * references directly.
 */
package oracle.spatial.citygml.model.appearance;

import java.util.ArrayList;
import java.util.List;

public class TextureParam {

	/**
	 * Both IDs are boxed and stay null until set.
	 */
	private Long surfaceGeometryID;
	private Long surfaceDataID;
	/**
	 * Starts false until setTextureParametrization is called.
	 */
	private boolean isTextureParametrization;
	private double[] worldToTexture;
	private double[] textureCoordinates;
    private String url;
    /**
     * The elements must be ArrayList, not any List, because the setter and getter use this exact
     * type.
     */
    private List<ArrayList<Double>> textureCoordinatesList;
    private List<String> rings;
    /**
     * Nested entries of this same type; stays null until set.
     */
    private List<TextureParam> childrenTextures;

    public void setChildrenTextures(List<TextureParam> childrenTextures) {
        this.childrenTextures = childrenTextures;
    }
    public List<TextureParam> getChildrenTextures() {
        return this.childrenTextures;
    }
    public void setRings(List<String> rings){this.rings = rings;}
    public List<String> getRings(){return this.rings;}

    public void setTextureCoordinatesList(List<ArrayList<Double>> textureCoordinatesList){this.textureCoordinatesList = textureCoordinatesList;}
    public List<ArrayList<Double>> getTextureCoordinatesList(){return this.textureCoordinatesList;}

    /**
     * These accessors use the upper-case name URL, unlike the field.
     */
    public void setURL(String url){
        this.url = url;
    }
    public String getURL(){
        return this.url;
    }
	
	public Long getSurfaceGeometryID() {
		return surfaceGeometryID;
	}
	
	public void setSurfaceGeometryID(Long surfaceGeometryID) {
		this.surfaceGeometryID = surfaceGeometryID;
	}
	
	public Long getSurfaceDataID() {
		return surfaceDataID;
	}
	
	public void setSurfaceDataID(Long surfaceDataID) {
		this.surfaceDataID = surfaceDataID;
	}
	
	public boolean isTextureParametrization() {
		return isTextureParametrization;
	}
	
	public void setTextureParametrization(boolean isTextureParametrization) {
		this.isTextureParametrization = isTextureParametrization;
	}
	
	/**
	 * Returns the stored array itself; no length is enforced by this class.
	 */
	public double[] getWorldToTexture() {
		return worldToTexture;
	}
	
	public void setWorldToTexture(double[] worldToTexture) {
		this.worldToTexture = worldToTexture;
	}
	
	public double[] getTextureCoordinates() {
		return textureCoordinates;
	}
	
	public void setTextureCoordinates(double[] textureCoordinates) {
		this.textureCoordinates = textureCoordinates;
	}
}
