/*
 * Reads a bare X3DMaterial, with no enclosing appearance element, through the factory's appearance
 * reader. It checks that the material comes back inside an Appearance as its first surface data
 * member, keeping its gml:id, its diffuse colour and its one target.
 */
package oracle.spatial.citygml.impl.stax;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.junit.jupiter.api.Test;

import oracle.spatial.citygml.CityGMLReaderFactory;
import oracle.spatial.citygml.StAXCityGMLFilter;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.appearance.SurfaceData;

class StAXCityGMLAppearanceReaderImplTest {

	@Test
	void appearanceMemberOnASurfaceDataReadsIt() throws Exception {
		String document = "<app:X3DMaterial xmlns:app='http://www.opengis.net/citygml/appearance/1.0'"
				+ " xmlns:gml='http://www.opengis.net/gml' gml:id='RED'><app:diffuseColor>1 0 0</app:diffuseColor>"
				+ "<app:target>#WALL</app:target></app:X3DMaterial>";
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		XMLStreamReader reader = inputFactory.createFilteredReader(
				inputFactory.createXMLStreamReader(new StringReader(document)), new StAXCityGMLFilter());
		// Moves the filtered cursor onto the X3DMaterial start tag, where readAppearanceMember
		// begins reading.
		reader.nextTag();

		Appearance appearance = CityGMLReaderFactory.getInstance().getAppearanceReader(reader).readAppearanceMember();

		SurfaceData material = appearance.getSurfaceDataMembers().get(0);
		assertEquals("RED", material.getGmlid());
		assertArrayEquals(new double[] { 1, 0, 0 }, material.getX3dDiffuseColor());
		// The single target element, #WALL, yields exactly one entry in getTextures.
		assertEquals(1, material.getTextures().size());
	}
}
