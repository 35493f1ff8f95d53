/*
 * Describes a geometry through a mime type, a transformation matrix string, a library reference or
 * Blob, a relative AbstractGeometry and a JGeometry reference point.
 */
package oracle.spatial.citygml.model.core;

import java.sql.Blob;

import oracle.spatial.geometry.JGeometry;

public interface ImplicitGeometry  {
	
	  /**
	   * Gets the internal id of the implicit geometry, if available.
	   *
	   * @return The id of the ImplicitGeometry.
	   */
	public Long getId();

	/**
	 * Takes a primitive long while getId returns Long, so null can be read back but not set.
	 */
	public void setId(long id);

	public String getMimeType();

	public void setMimeType(String mimeType);

	public String getTranformationMatrix();

	public void setTransformationMatrix(String transformationMatrix);

	public String getReferenceToLibrary();

	public void setReferenceToLibrary(String referenceToLibrary);

	public Blob getLibraryObject();

	public void setLibraryObject(Blob libraryObject);

	public AbstractGeometry getRelativeGeometry();

	public void setRelativeGeometry(AbstractGeometry relativeGeometry);

	public JGeometry getReferencePoint();

	public void setReferencePoint(JGeometry referencePoint);


}
