package oracle.spatial.citygml.model.gml;

/**
 * This class represents the GML object File, a range set kept in an external file.
 */
public class File implements RangeSetType {
    private RangeParameters rangeParameters;
    /**
     * The file name as given in the document, relative or absolute; all fields are null until set.
     */
    private String fileName;
    private String fileStructure;
    private String mimeType;
    private String compression;

    public RangeParameters getRangeParameters() {
        return rangeParameters;
    }

    public void setRangeParameters(RangeParameters rangeParameters) {
        this.rangeParameters = rangeParameters;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileStructure() {
        return fileStructure;
    }

    public void setFileStructure(String fileStructure) {
        this.fileStructure = fileStructure;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }
}
