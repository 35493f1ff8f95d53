package oracle.spatial.citygml.impl.stax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLAppearanceReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.StAXCityGMLUtilities;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.appearance.AppearanceFactory;
import oracle.spatial.citygml.model.appearance.SurfaceData;
import oracle.spatial.citygml.model.appearance.TextureParam;

/**
 * StAX reader for the CityGML appearance module. Each method expects the cursor on a given element
 * and returns null without moving when it is elsewhere.
 */
public class StAXCityGMLAppearanceReaderImpl extends StAXCityGMLReaderImpl implements CityGMLAppearanceReader
{
	private AppearanceFactory appearanceFactory;

	public StAXCityGMLAppearanceReaderImpl(XMLStreamReader reader)
	{
		super(reader);
		
		appearanceFactory = AppearanceFactory.getInstance();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * <pre>
	 * {@code
	 * <element name="Appearance" type="app:AppearanceType" substitutionGroup="gml:_Feature"/>
	 * }
	 * </pre>
	 */
	@Override
	public Appearance readAppearanceProperty() throws ReaderException
	{
		Appearance appearance = null;
		
		// The case-insensitive match accepts both the lowercase "appearance" property element,
		// which is how the writer emits it, and the "Appearance" feature element.
		if(reader.getLocalName().equalsIgnoreCase("Appearance") == false)
			return appearance;
		
		if(reader.getLocalName().equals("Appearance"))
			return readAppearanceType();
		
		try
		{
			// Moves from the property element onto the nested Appearance feature.
			reader.next();
			
			appearance = readAppearanceType();
			
			// Steps past the property's end tag.
			reader.next();
		}
		catch(Exception e)
		{
			throw new ReaderException("An error occurred while processing an appearance:Appearance feature.", e);
		}
		
		return appearance;
	}

	@Override
	public Appearance readAppearanceMember() throws ReaderException
	{
		Appearance appearance = null;
		Object tmp = null;
		
		//case 1 - parsing on the appearance:appearanceMember leaf
		if(reader.getLocalName().equalsIgnoreCase("appearanceMember"))
		{
			try
			{
				reader.next();
				
				appearance = readAppearanceType();
				
				reader.next();
			}
			catch(Exception e)
			{
				throw new ReaderException("An error occurred while processing an appearance:appearanceMember feature.", e);
			}
		}
		//case 2 - the parsing position is on a direct child of appearance:appearanceType
		else if(reader.getLocalName().equalsIgnoreCase("X3DMaterial") ||
				reader.getLocalName().equalsIgnoreCase("GeoreferencedTexture") ||
				reader.getLocalName().equalsIgnoreCase("ParameterizedTexture"))
		{
			// The surface data is read on its own, as the only member of a new appearance.
			try
			{
				appearance = appearanceFactory.createAppearance();
				List<SurfaceData> surfaceDataList = new ArrayList<SurfaceData>();
				surfaceDataList.add(reader.getLocalName().equalsIgnoreCase("X3DMaterial") ? readX3DMaterial() : readTexture());
				appearance.setSurfaceDataMembers(surfaceDataList);
			}
			catch(Exception e)
			{
				throw new ReaderException("An error occurred while processing an appearance surface data feature.", e);
			}
		}

		return appearance;
	}
	
	@Override
	public Appearance readAppearanceType() throws ReaderException
	{
		Appearance appearance = null;
		
		//the parser is in the Appearance block
		if(reader.getLocalName().equalsIgnoreCase("Appearance"))
		{
			try
			{
				appearance = appearanceFactory.createAppearance();
					
				// Common city object properties precede theme in the element sequence, so they are
				// read first.
				readCityObjectProperties(appearance);
				
				//theme
				appearance.setTheme(readTextElement(null, "theme"));
					
				//surfaceDataMember
				List<SurfaceData> surfaceDataList = null;
				// Each readSurfaceData call leaves the cursor on the next sibling, which keeps
				// this loop going. With no members the list stays null, not empty.
				while(reader.getLocalName().equalsIgnoreCase("surfaceDataMember"))
				{
					if(surfaceDataList == null)
						surfaceDataList = new ArrayList<SurfaceData>();
					
					surfaceDataList.add(readSurfaceData());
				}
				appearance.setSurfaceDataMembers(surfaceDataList);

				// Steps past the Appearance end tag.
				reader.next();
			}
			catch(Exception e)
			{
				throw new ReaderException("An error occurred while reading an appearance:Appearance feature.", e);
			}
		}
		
		return appearance;
	}
	
	/*
	 * 
	 * SurfaceDataMember :
		<element name="surfaceDataMember" type="app:_SurfaceDataPropertyType" substitutionGroup="gml:featureMember"/>
		<complexType name="_SurfaceDataPropertyType">
			<sequence minOccurs="0">
				<element ref="app:_SurfaceData"/>
			</sequence>
			<attributeGroup ref="gml:AssociationAttributeGroup"/>
			<attributeGroup ref="gml:OwnershipAttributeGroup"/>
		</complexType>
		<attributeGroup name="AssociationAttributeGroup">
			<attribute ref="xlink:type" fixed="simple"/>
			<attribute ref="xlink:href"/>
			<attribute ref="xlink:role"/>
			<attribute ref="xlink:arcrole"/>
			<attribute ref="xlink:title"/>
			<attribute ref="xlink:show"/>
			<attribute ref="xlink:actuate"/>
		</attributeGroup>
		<attributeGroup name="OwnershipAttributeGroup">
			<attribute name="owns" type="boolean" default="false"/>
		</attributeGroup>
		...
	*/
	private SurfaceData readSurfaceData() throws XMLStreamException
	{
		SurfaceData sd = null;
		
		//parser is on the surfaceDataMember leaf
		if(reader.getLocalName().equalsIgnoreCase("surfaceDataMember"))
		{
			// Moves into the concrete surface data element. Any name other than X3DMaterial goes
			// to readTexture, which returns null for names it does not know.
			reader.next();
			
			//get the type of surface Data
			if(reader.getLocalName().equalsIgnoreCase("X3DMaterial"))
				sd = readX3DMaterial();
			else
				sd = readTexture();
			
			// Steps past the surfaceDataMember end tag.
			reader.next();
		}
		
		return sd;
	}

	/*<complexType name="X3DMaterialType">
	<complexContent>
		<extension base="app:_SurfaceDataType">
			<sequence>
				<element name="ambientIntensity" type="app:ambientIntensityType" minOccurs="0"/>
				<element name="diffuseColor" type="app:diffuseColorType" minOccurs="0"/>
				<element name="emissiveColor" type="app:emissiveColorType" minOccurs="0"/>
				<element name="specularColor" type="app:specularColorType" minOccurs="0"/>
				<element name="shininess" type="app:shininessType" minOccurs="0"/>
				<element name="transparency" type="app:transparencyType" minOccurs="0"/>
				<element name="isSmooth" type="boolean" minOccurs="0"/>
				<element name="target" type="anyURI" maxOccurs="unbounded"/>
			</sequence>
		</extension>
	</complexContent>
	</complexType>*/
	private SurfaceData readX3DMaterial() throws XMLStreamException
	{
		SurfaceData sd = null;
		
		if(reader.getLocalName().equalsIgnoreCase("X3DMaterial"))
		{
			String type = reader.getLocalName();
			
			sd = appearanceFactory.createSurfaceData();
			sd.setType(type);
			
			readCityObjectProperties(sd);
			
			// Optional children are each tested once, in sequence order. A child that appears out
			// of that order is not matched here. Only "true", after trimming and ignoring case,
			// sets a flag, so "1" reads as false.
			if(reader.getLocalName().equalsIgnoreCase("isFront"))
				sd.setFront(readTextElement(null, "isFront").trim().equalsIgnoreCase("TRUE") ? true : false);
			if(reader.getLocalName().equalsIgnoreCase("ambientIntensity"))
				sd.setX3dAmbientIntensity(readDouble());
			if(reader.getLocalName().equalsIgnoreCase("diffuseColor"))
				sd.setX3dDiffuseColor(readDoubleArray());
			if(reader.getLocalName().equalsIgnoreCase("emissiveColor"))
				sd.setX3dEmissiveColor(readDoubleArray());
			if(reader.getLocalName().equalsIgnoreCase("specularColor"))
				sd.setX3dSpecularColor(readDoubleArray());
			if(reader.getLocalName().equalsIgnoreCase("shininess"))
				sd.setX3dShininess(readDouble());
			if(reader.getLocalName().equalsIgnoreCase("transparency"))
				sd.setX3dTransparency(readDouble());
			if(reader.getLocalName().equalsIgnoreCase("isSmooth"))
				sd.setSmooth(readTextElement(null, "isSmooth").trim().equalsIgnoreCase("TRUE") ? true : false);
			
			// Target elements come last in the sequence.
			sd.setTextures(readTextureTargets());
		
			reader.next();
		}
		
		return sd;
	}

	/*<complexType name="AbstractTextureType" abstract="true">
	<complexContent>
		<extension base="app:_SurfaceDataType">
			<sequence>
				<element name="isFront" type="boolean" minOccurs="0"/>
				<element name="imageURI" type="anyURI" minOccurs="0">
					<annotation>
						<documentation>Uses a xlink:href to the path of an image (absolute or 
							relative to the CityGML document).
						</documentation>
						<documentation>If the expression is a background-color instead of a URI,
							the String is wrapped as a "color-" String. Generally, a texture image has 
							a specified width and height in pixels. Each pixel may be represented by a 
							vector defining in a byte each the red, green and blue component (RGB) of the pixel.
							Every line of a texture image starts with a vector of the first pixel. 
							the texture image may be stored in files. The mimeType defines thereby 
							the format of the file. In the VRML format a pixel vector is represented
							by a hexadecimal number.
						</documentation>
					</annotation>
				</element>
				<element name="mimeType" type="string" minOccurs="0"/>
				<element name="textureType" type="app:textureTypeType" default="specific" minOccurs="0"/>
				<element name="wrapMode" type="app:wrapModeType" default="none" minOccurs="0"/>
				<element name="borderColor" type="app:borderColorType" minOccurs="0"/>
			</sequence>
		</extension>						
	</complexContent>
	</complexType>
	*/
	private SurfaceData readTexture() throws XMLStreamException
	{
		SurfaceData sd = null;
		
		if(reader.getLocalName().equalsIgnoreCase("GeoreferencedTexture") ||
		   reader.getLocalName().equalsIgnoreCase("ParameterizedTexture"))
		{
			String type = reader.getLocalName();
			
			sd = appearanceFactory.createSurfaceData();
			sd.setType(type);
			
			readCityObjectProperties(sd);
			
			if(reader.getLocalName().equalsIgnoreCase("isFront"))
				sd.setFront(readTextElement(null, "isFront").trim().equalsIgnoreCase("TRUE") ? true : false);
			if(reader.getLocalName().equalsIgnoreCase("imageURI"))
				sd.setTextureImageURI(readTextElement(null, "imageURI"));
			if(reader.getLocalName().equalsIgnoreCase("mimeType"))
				sd.setTextureMimeType(readTextElement(null, "mimeType"));
			if(reader.getLocalName().equalsIgnoreCase("textureType"))
				sd.setTextureType(readTextElement(null, "textureType"));
			if(reader.getLocalName().equalsIgnoreCase("wrapMode"))
				sd.setTextureWrapMode(readTextElement(null, "wrapMode"));
			if(reader.getLocalName().equalsIgnoreCase("borderColor"))
				sd.setTextureBorderColor(readTextElement(null, "borderColor"));
			
			//GeoreferencedTexture extra elements
			if(type.equalsIgnoreCase("GeoreferencedTexture") == true)
			{
				//<element name="preferWorldFile" type="boolean"/>
				if(reader.getLocalName().equalsIgnoreCase("preferWorldFile"))
					sd.setGeoRefPreferWorldFile(readTextElement(null, "preferWorldFile").trim().equalsIgnoreCase("TRUE") ? true : false);
				
				//<element name="referencePoint" type="gml:PointPropertyType"/>
				if(reader.getLocalName().equalsIgnoreCase("referencePoint"))
				{
					// Enters the gml:Point for the geometry reader, then steps past the
					// referencePoint end tag.
					reader.next();
					sd.setGeoRefReferencePoint(getGeometryReader().fromNodeToPoint());
					reader.next();
				}
				
				//<element name="orientation" type="gml:doubleList"/>
				if(reader.getLocalName().equalsIgnoreCase("orientation"))
					sd.setGeoRefOrientation(readDoubleArray());
				
				sd.setTextures(readTextureTargets());
			}
			//ParameterizedTexture extra elements
			else
			{
				// ParameterizedTexture targets carry a uri attribute and coordinate content, so
				// they need their own reader.
				sd.setTextures(readParameterizedTextureTargets());
			}	
			
			reader.next();
		}
		
		return sd;
	}

	private List<TextureParam> readTextureTargets() throws XMLStreamException
	{
		List<TextureParam> targets = null;
		
		//<element name="target" type="anyURI" maxOccurs="unbounded"/>
		while(reader.getLocalName().equalsIgnoreCase("target"))
		{
			// Each target is consumed as a text element before its TextureParam is built. The
			// result is null when no target follows. A leading '#' is stripped, as for
			// ParameterizedTexture targets.
			String value = readTextElement(null, "target");
			TextureParam targetObj = appearanceFactory.createTextureParam();
			targetObj.setURL(value != null && value.startsWith("#") ? value.substring(1) : value);
			
			targetObj.setSurfaceGeometryID(null);
			targetObj.setSurfaceDataID(null);
			// False marks a target that is not parametrized, which sets it apart from
			// ParameterizedTexture targets.
			targetObj.setTextureParametrization(false);
			//<target uri="#ag615">
			if(targets == null)
				targets = new ArrayList<TextureParam>();
			targets.add(targetObj);
		}
		
		return targets;
	}
	
	/*
	 * 	<element name="target" type="app:ParameterizedTexture.targetType" maxOccurs="unbounded"/>
	 * 
	 * 	<complexType name="ParameterizedTexture.targetType">
			<complexContent>
				<extension base="app:_AppearanceTargetType">
					<sequence>
						<choice>
							<element name="TexCoordGen" type="app:TexCoordGenType"/>
							<element name="TexCoordList" type="app:TexCoordListType"/>
						</choice>
					</sequence>
				</extension>
			</complexContent>
		</complexType>
		
		<complexType name="TexCoordGenType">
			<sequence>
				<element name="worldToTexture" type="gml:doubleList"/>
			</sequence>
		</complexType>
		<complexType name="TexCoordListType">
			<sequence maxOccurs="unbounded">
				<element name="textureCoordinates" type="app:textureCoordinatesType"/>
			</sequence>
		</complexType>
		<complexType name="textureCoordinatesType">
			<simpleContent>
				<extension base="gml:doubleList">
					<attribute name="ring" type="anyURI" use="required"/>
				</extension>
			</simpleContent>
		</complexType>
		
		The case of the ParameterizedTexture is more complex than the previous ones.
		The ParameterizedTexture.targetType must be read but the parser can have opened or
		closed nodes after parsing it. While the opened node is 'textureCoordinates',
		the function keeps reading coordinate lists.
	*/
	private List<TextureParam> readParameterizedTextureTargets() throws XMLStreamException
	{
		List<TextureParam> targets = null;
		TextureParam tmp = null;
		String value = null;
		
		while(reader.getLocalName().equalsIgnoreCase("target"))
		{
			// A leading '#' of a local reference is stripped, so "#ag615" becomes "ag615".
			value = readAttributeValue(null, "uri");
			if(value.charAt(0) == '#')
				value = value.substring(1);
			reader.next();
			
			tmp = null;
						
			// The schema allows exactly one of TexCoordGen or TexCoordList. If neither is found,
			// tmp stays null and the target adds nothing.
			if(reader.getLocalName().equalsIgnoreCase("TexCoordGen"))
			{
				//<worldToTexture>1.0 0.0 0.0 0.0 0.0 1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 1.0</worldToTexture>
				reader.next();
				double[] values = readDoubleArray();
				
				tmp = appearanceFactory.createTextureParam();
				tmp.setURL(value);
				tmp.setWorldToTexture(values);
			
				reader.next();
			}
			else if(reader.getLocalName().equalsIgnoreCase("TexCoordList"))
			{
				reader.next();
				
				tmp = appearanceFactory.createTextureParam();
				tmp.setURL(value);
				
				List<ArrayList<Double>> coordinates = null;
				ArrayList<Double> p = null;
				List<String> rings = null;
				
				while(reader.getLocalName().equalsIgnoreCase("textureCoordinates"))
				{
					// value is reused for the ring only after the target uri has already been
					// stored with setURL.
					value =  readAttributeValue(null, "ring");
					if(value != null)
					{
						if(value.charAt(0) == '#')
							value = value.substring(1);
						// rings and coordinates are filled in step, so index i of each comes from
						// the same textureCoordinates element as long as every element has a ring.
						if(rings == null)
							rings = new ArrayList<String>();
						rings.add(value);
					}
					
					p = new ArrayList<Double>();
					StAXCityGMLUtilities.copyDoubleValues(p, readDoubleArray());
					
					if(p != null)
					{
						if(coordinates == null)
							coordinates = new ArrayList<ArrayList<Double>>();
						coordinates.add(p);
					}
				}
				
				tmp.setTextureCoordinatesList(coordinates);
				tmp.setRings(rings);
				
				reader.next();
			}
			
			//it means that we encountered a ParameterizedTexture/target
			//we registered - a GeorefTexture/target cannot arrive here because the
			//nodes TexCoordGen and TexCoordList are exclusive
			if(tmp != null)
			{
				// True marks the target as parametrized. Both ids are left null.
				tmp.setTextureParametrization(true);
				tmp.setSurfaceDataID(null);
				tmp.setSurfaceGeometryID(null);
				
				if(targets == null)
					targets = new ArrayList<TextureParam>();
				
				targets.add(tmp);
			}
			
			// Steps past the target end tag so the loop can test the next sibling.
			reader.next();
		}
		
		return targets;
	}
}
