package oracle.spatial.citygml.impl.stax;

import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLAppearanceWriter;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.appearance.SurfaceData;
import oracle.spatial.citygml.model.appearance.TextureParam;

/**
 * StAX writer for the CityGML 2.0 appearance module. Every element written here takes the prefix
 * and namespace set in the constructor.
 */
public class StAXCityGMLAppearanceWriterImpl extends StAXCityGMLWriterImpl implements CityGMLAppearanceWriter
{	
	public StAXCityGMLAppearanceWriterImpl(XMLStreamWriter writer) throws XMLStreamException
	{
		super(writer);
		
		prefix = "app";
		namespace = "http://www.opengis.net/citygml/appearance/2.0";
	}

	
	@Override
	public void writeAppearanceProperty(Appearance appearance) throws XMLStreamException
	{
		if(appearance == null)
			return;
		
		// The property element is the lowercase "appearance" wrapping the Appearance feature. The
		// reader matches both names case-insensitively.
		writeStartElement("Appearance".toLowerCase());
		writeAppearanceType(appearance);
		writeEndElement();		
	}
	
	@Override
	public void writeAppearanceType(Appearance appearance) throws XMLStreamException
	{
		if(appearance == null)
			return;
		
		writeStartElement("Appearance");
		//Appearance class is a cityobject class
		writeCityObjectProperties(appearance);

		//write theme
		writeTextElement("theme", appearance.getTheme());
		
		//surfaceDataMember*
		List<SurfaceData> sdl = appearance.getSurfaceDataMembers();
		// A null list writes no members. Each SurfaceData gets its own surfaceDataMember wrapper.
		if(sdl != null)
		{
			for(SurfaceData sd : sdl)
			{
				writeStartElement("surfaceDataMember");
				writeSurfaceData(sd);
				writeEndElement();
			}
		}
		
		writeEndElement();
	}
	
	/*
	 * <element name="_SurfaceData" type="app:_SurfaceDataType" substitutionGroup="gml:_Feature" abstract="true"/>
	 * 
	 * In the complexType, most sub-elements are specific to a SurfaceData type. There is a field
	 * 'type'.
	*/
	private void writeSurfaceData(SurfaceData sd) throws XMLStreamException
	{
		if(sd == null)
			return;
		
		String type = sd.getType();
		// A null type writes nothing inside the wrapper, which leaves an empty surfaceDataMember.
		if(type != null)
		{
			// Every type other than X3DMaterial goes to writeTexture, which writes nothing for
			// unknown types.
			if(type.equalsIgnoreCase("X3DMaterial"))
				writeX3DMaterial(sd);
			else
				writeTexture(sd);
		}
	}

	/*
	 * <element name="X3DMaterial" type="app:X3DMaterialType" substitutionGroup="app:_SurfaceData"
	*/
	private void writeX3DMaterial(SurfaceData x3dMaterial) throws XMLStreamException
	{
		if(x3dMaterial == null)
			return;
		
		writeStartElement("X3DMaterial");
		
		//write extends abstract element cityObject
		writeCityObjectProperties(x3dMaterial);
		
		//isFront
		if(x3dMaterial.isFront())
			writeTextElement("isFront", "true");

		//ambientIntensity
		writeDouble("ambientIntensity", x3dMaterial.getX3dAmbientIntensity());
		
		//diffuseColor
		writeDoubleArray("diffuseColor", x3dMaterial.getX3dDiffuseColor());
		
		//emissiveColor
		writeDoubleArray("emissiveColor", x3dMaterial.getX3dEmissiveColor());
		
		//specularColor
		writeDoubleArray("specularColor", x3dMaterial.getX3dSpecularColor());
		
		//shininess
		writeDouble("shininess", x3dMaterial.getX3dShininess());
		
		//transparency
		writeDouble("transparency", x3dMaterial.getX3dTransparency());
		
		//isSmooth
		writeTextElement("isSmooth", x3dMaterial.isSmooth() ? "true" : "false");
		
		//target+
		writeTextureTargets(x3dMaterial.getTextures());
		
		writeEndElement();
	}

	/*
	 * <element name="GeoreferencedTexture" type="app:GeoreferencedTextureType" substitutionGroup="App:_SurfaceData"
	 * <element name="ParameterizedTexture" type="app:ParameterizedTextureType" substitutionGroup="App:_SurfaceData"
	*/
	private void writeTexture(SurfaceData texture) throws XMLStreamException
	{
		if(texture == null)
			return;
		
		String node = null;
		
		// writeSurfaceData has already ensured the type is not null.
		if(texture.getType().equalsIgnoreCase("GeoreferencedTexture"))
			node = "GeoreferencedTexture";
		else if(texture.getType().equalsIgnoreCase("ParameterizedTexture"))
			node = "ParameterizedTexture";
		else
			return;
		
		writeStartElement(node);
		
		//cityObject - extends abstract feature
		writeCityObjectProperties(texture);
		
		//isFront
		writeTextElement("isFront", texture.isFront() ? "true" : "false");
		
		//imageURI
		writeTextElement("imageURI", texture.getTextureImageURI());
		
		//mimeType
		writeTextElement("mimeType", texture.getTextureMimeType());
		
		//textureType
		writeTextElement("textureType", texture.getTextureType());
		
		//wrapMode
		writeTextElement("wrapMode", texture.getTextureWrapMode());
		
		//borderColor
		writeTextElement("borderColor", texture.getTextureBorderColor());
		
		// GeoreferencedTexture extras follow the common texture children, the order the reader
		// tests them in.
		if(texture.getType().equalsIgnoreCase("GeoreferencedTexture") == true)
		{
			//preferWorldFile
			writeTextElement("preferWorldFile", texture.isGeoRefPreferWorldFile() ? "true" : "false");
			
			//referencePoint
			if(texture.getGeoRefReferencePoint() != null)
			{
				writeStartElement("referencePoint");
				writePoint(texture.getGeoRefReferencePoint());
				writeEndElement();
			}
			
			//orientation
			writeDoubleArray("orientation", texture.getGeoRefOrientation());
			
			//target+
			writeTextureTargets(texture.getTextures());
		}
		else if(texture.getType().equalsIgnoreCase("ParameterizedTexture") == true)
		{
			writeParameterizedTextureTargets(texture.getTextures());
		}
		
		writeEndElement();
	}
	
	/*
	 *	<element name="target" type="app:ParameterizedTexture.targetType" maxOccurs="unbounded"/>
	 *	
	 *	<complexType name="ParameterizedTexture.targetType">
	 *		<complexContent>
	 *			<extension base="app:_AppearanceTargetType">
	 *				<sequence>
	 *					<choice>
	 *						<element name="TexCoordGen" type="app:TexCoordGenType"/>
	 *						<element name="TexCoordList" type="app:TexCoordListType"/>
	 *					</choice>  
	 *				</sequence>
	 *			</extension>
	 *		</complexContent>
	 *	</complexType>
	 *	
	 *	<complexType name="_AppearanceTargetType">
	 *		<sequence>
	 *			<element name="Target" type="anyURI" minOccurs="0">
	 *				<annotation>
	 *					<documentation>Could for example get replaced by a start and a end point.</documentation>
	 *				</annotation>
	 *			</element>
	 *		</sequence>
	 *		<attribute name="uri" type="anyURI"/>
	 *	</complexType>
	 *	
	 *	<complexType name="TexCoordGenType">
	 *		<sequence>
	 *			<element name="worldToTexture" type="gml:doubleList"/>
	 *		</sequence>
	 *	</complexType>
	 *	
	 *	<complexType name="TexCoordListType">
	 *		<sequence maxOccurs="unbounded">
	 *			<element name="textureParameterization" type="app:TextureParameterizationType"/>
	 *		</sequence>
	 *	</complexType>
	 *	
	 *	<complexType name="TextureParameterizationType">
	 *		<sequence/>
	 *		<attribute name="target" type="anyURI" use="required"/>
	 *	</complexType>
	 *	
	 *	<complexType name="textureCoordinatesType">
	 *		<simpleContent>
	 *			<extension base="gml:doubleList">
	 *				<attribute name="ring" type="anyURI" use="required"/>
	 *			</extension>
	 *		</simpleContent>
	 *	</complexType>
	*/
	private void writeParameterizedTextureTargets(List<TextureParam> targets) throws XMLStreamException
	{
		if(targets == null)
			return;
		
		for(TextureParam target : targets)
		{
			//<target uri=#_B501_BODEN>
			writeStartElement("target");
			writeAttributeValue("uri", target.getURL());
			
			//<TexCoordGen>
			if(target.getWorldToTexture() != null)
			{
				writeStartElement("TexCoordGen");
				//<worldToTexture>
				writeDoubleArray("worldToTexture", target.getWorldToTexture());
				writeEndElement();
			}
			//TexCoordList*
			else if((target.getTextureCoordinates() == null) && (target.getChildrenTextures() != null))
			{
				writeStartElement("TexCoordList");
				writeEOL();
				
				for(TextureParam tp : target.getChildrenTextures())
				{
					if(tp.getTextureCoordinates() == null)
						continue;
					//textureCoordinates*
					writeStartElement("textureCoordinates");
					// Each child's URL becomes the ring attribute, and its coordinates become the
					// element content.
					writeAttributeValue("ring", tp.getURL());
					writeDoubleArray(tp.getTextureCoordinates());
					writeEndElement();
				}
				writeEndElement();				
			}
			else
			{
				// The target element is still written and closed, only without coordinate content.
				System.out.println("Warning. A TextureParam has no coordinates.");
			}
			writeEndElement();
		}
	}
	
	private void writeTextureTargets(List<TextureParam> targets) throws XMLStreamException
	{
		if(targets == null)
			return;
		
		//<target>gmlid</target>, written like the ParameterizedTexture target uri
		for(TextureParam target : targets)
			writeTextElement("target", target.getURL());
	}
	
	@Override
	public void writeAppearanceMember(Appearance appearance) throws XMLStreamException
	{
		if(appearance == null)
			return;
	}
}
