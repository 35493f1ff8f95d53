/*
 * Checks that validateCityGML returns true for the bundled sample, throws SAXException for a
 * well-formed document that is not CityGML and throws FileNotFoundException for an absent file,
 * and checks which CLOB contents loadCityGML accepts.
 */
package oracle.spatial.citygml;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.sql.CLOB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

class StAXCityGMLValidationTest {

	@Test
	void sampleFileIsValidAndOtherDocumentsFail(@TempDir Path dir) throws Exception {
		assertTrue(StAXCityGML.validateCityGML("samples/sample_city.gml"));

		Path other = dir.resolve("other.xml");
		Files.writeString(other, "<catalog><book>CityGML</book></catalog>");
		assertThrows(SAXException.class, () -> StAXCityGML.validateCityGML(other.toFile()));
		assertThrows(FileNotFoundException.class, () -> StAXCityGML.validateCityGML(new File(dir.toFile(), "missing.gml")));
	}

	@Test
	void clobCheckRefusesNullAndEmpty() throws Exception {
		// A minimal root element is accepted without an exception, while an empty CLOB and a null
		// CLOB both end in a NullPointerException.
		StAXCityGML.loadCityGML(new CLOB("<CityModel/>"));
		assertThrows(NullPointerException.class, () -> StAXCityGML.loadCityGML(new CLOB("")));
		assertThrows(NullPointerException.class, () -> StAXCityGML.loadCityGML((CLOB) null));
	}
}
