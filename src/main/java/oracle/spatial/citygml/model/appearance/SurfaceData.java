/*
 * Holds one surface-data entry of an appearance as plain data. It combines X3D material values,
 * texture image settings, georeference settings and a list of TextureParam entries. The material
 * fields start with fixed defaults, the georeference world-file flag starts true, and every other
 * field starts empty. Accessors only store or return values and apply no range, length or null
 * checks.
 */
package oracle.spatial.citygml.model.appearance;

import java.util.List;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.geometry.JGeometry;

public class SurfaceData extends CityObject {

    /**
     * Starts false until setFront is called.
     */
    private boolean isFront;

    /**
     * Free text; nothing here limits which values are allowed.
     */
    private String type;

    /**
     * Initial material values hold until a setter replaces them: shininess 0.2, transparency 0.0,
     * ambient intensity 0.2, specular {1,1,1}, diffuse {0.8,0.8,0.8}, emissive {0,0,0}. Each
     * instance gets its own new arrays from these initializers.
     */
    private double x3dShininess = 0.2;
    private double x3dTransparency = 0.0;
    private double x3dAmbientIntensity = 0.2;
    private double[] x3dSpecularColor = { 1, 1, 1 };
    private double[] x3dDiffuseColor = { 0.8, 0.8, 0.8 };
    private double[] x3dEmissiveColor = { 0, 0, 0 };
    /**
     * Starts false, like isFront.
     */
    private boolean isSmooth;

    /**
     * All texture strings stay null until set, and none is parsed or validated here.
     */
    private String textureImageURI;
    private String textureMimeType;
    private String textureType;
    private String textureWrapMode;
    private String textureBorderColor;

    /**
     * Starts true, unlike the other boolean fields of this class.
     */
    private boolean geoRefPreferWorldFile = true;

    private JGeometry geoRefReferencePoint;
    /**
     * Stays null until set; no array length is enforced.
     */
    private double[] geoRefOrientation = null;
    private List<TextureParam> textures;


    public boolean isFront() {
        return isFront;
    }

    public void setFront(boolean front) {
        isFront = front;
    }

    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
    public double getX3dShininess() {
		return x3dShininess;
	}

	public void setX3dShininess(double x3dShininess) {
		this.x3dShininess = x3dShininess;
	}

	public double getX3dTransparency() {
		return x3dTransparency;
	}

	public void setX3dTransparency(double x3dTransparency) {
		this.x3dTransparency = x3dTransparency;
	}

	public double getX3dAmbientIntensity() {
		return x3dAmbientIntensity;
	}

	public void setX3dAmbientIntensity(double x3dAmbientIntensity) {
		this.x3dAmbientIntensity = x3dAmbientIntensity;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this object's color too.
	 */
	public double[] getX3dSpecularColor() {
		return x3dSpecularColor;
	}

	/**
	 * Keeps the caller's array reference without copying it or checking that it has three
	 * components.
	 */
	public void setX3dSpecularColor(double[] x3dSpecularColor) {
		this.x3dSpecularColor = x3dSpecularColor;
	}

	public double[] getX3dDiffuseColor() {
		return x3dDiffuseColor;
	}

	public void setX3dDiffuseColor(double[] x3dDiffuseColor) {
		this.x3dDiffuseColor = x3dDiffuseColor;
	}

	public double[] getX3dEmissiveColor() {
		return x3dEmissiveColor;
	}

	public void setX3dEmissiveColor(double[] x3dEmissiveColor) {
		this.x3dEmissiveColor = x3dEmissiveColor;
	}

	public boolean isSmooth() {
		return isSmooth;
	}

	public void setSmooth(boolean isSmooth) {
		this.isSmooth = isSmooth;
	}

    public String getTextureImageURI() {
        return textureImageURI;
    }

    public void setTextureImageURI(String textureImageURI) {
        this.textureImageURI = textureImageURI;
    }

    public String getTextureMimeType() {
        return textureMimeType;
    }

    public void setTextureMimeType(String textureMimeType) {
        this.textureMimeType = textureMimeType;
    }

	public String getTextureType() {
		return textureType;
	}

	public void setTextureType(String textureType) {
		this.textureType = textureType;
	}

	public String getTextureWrapMode() {
		return textureWrapMode;
	}

	public void setTextureWrapMode(String textureWrapMode) {
		this.textureWrapMode = textureWrapMode;
	}

	public String getTextureBorderColor() {
		return textureBorderColor;
	}

	public void setTextureBorderColor(String textureBorderColor) {
		this.textureBorderColor = textureBorderColor;
	}

    public boolean isGeoRefPreferWorldFile() {
        return geoRefPreferWorldFile;
    }

    public void setGeoRefPreferWorldFile(boolean geoRefPreferWorldFile) {
        this.geoRefPreferWorldFile = geoRefPreferWorldFile;
    }

    public JGeometry getGeoRefReferencePoint() {
        return geoRefReferencePoint;
    }

    public void setGeoRefReferencePoint(JGeometry geoRefReferencePoint) {
        this.geoRefReferencePoint = geoRefReferencePoint;
    }

    public double[] getGeoRefOrientation() {
        return geoRefOrientation;
    }

    public void setGeoRefOrientation(double[] geoRefOrientation) {
        this.geoRefOrientation = geoRefOrientation;
    }

    /**
     * Returns the stored list itself; it stays null until setTextures is called.
     */
    public List<TextureParam> getTextures() {
        return textures;
    }

    public void setTextures(List<TextureParam> textures) {
        this.textures = textures;
    }

}
