/*
 * Holds one implicit geometry as plain mutable state: an identifier, a mime type, a transformation
 * matrix kept as unparsed text, a library reference and blob, a relative geometry and a reference
 * point. Each getter returns its field as stored, and each setter overwrites it without checks, so
 * any field may be null until its setter runs.
 */
package oracle.spatial.citygml.model.core.impl;

import java.sql.Blob;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

public class ImplicitGeometryImpl implements ImplicitGeometry {
	/**
	 * Boxed, so null marks an identifier that has not been assigned yet; setId takes a primitive,
	 * so once set the identifier cannot be cleared back to null.
	 */
	private Long id;
	private String mimeType;
	private String tranformationMatrix;
	private String referenceToLibrary;
	private Blob libraryObject;
	private AbstractGeometry relativeGeometry;
	private JGeometry referencePoint;

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(long value) {
		this.id = Long.valueOf(value);
	}

	@Override
	public String getMimeType() {
		return this.mimeType;
	}

	@Override
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	@Override
	public String getTranformationMatrix() {
		return this.tranformationMatrix;
	}

	@Override
	public void setTransformationMatrix(String tranformationMatrix) {
		this.tranformationMatrix = tranformationMatrix;
	}

	@Override
	public String getReferenceToLibrary() {
		return this.referenceToLibrary;
	}

	@Override
	public void setReferenceToLibrary(String referenceToLibrary) {
		this.referenceToLibrary = referenceToLibrary;
	}

	/**
	 * Returns the stored Blob reference itself, so reading through it uses the same object that
	 * was passed to setLibraryObject.
	 */
	@Override
	public Blob getLibraryObject() {
		return this.libraryObject;
	}

	@Override
	public void setLibraryObject(Blob libraryObject) {
		this.libraryObject = libraryObject;
	}

	@Override
	public AbstractGeometry getRelativeGeometry() {
		return this.relativeGeometry;
	}

	@Override
	public void setRelativeGeometry(AbstractGeometry relativeGeometry) {
		this.relativeGeometry = relativeGeometry;
	}

	@Override
	public JGeometry getReferencePoint() {
		return this.referencePoint;
	}

	@Override
	public void setReferencePoint(JGeometry referencePoint) {
		this.referencePoint = referencePoint;
	}
}
