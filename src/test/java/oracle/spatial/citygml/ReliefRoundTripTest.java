/*
 * Imports and exports a relief sample once in @BeforeAll, keeps the single exported ReliefFeature,
 * and checks each component's ids, names and coordinates through small DOM helpers. The raster
 * image is written to a fixed path relative to the working directory, not to the temp directory,
 * so it is deleted before the import and again after all tests. Pixel checks compare it with the
 * sample's image. Either order of the two raster tests works, because the one that moves the image
 * away also re-imports, and that writes the image back to the same path.
 */
package oracle.spatial.citygml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


/**
 * Imports samples/sample_relief.gml (a relief feature with a TIN, a mass point, a breakline and a
 * raster relief), exports the stored city model and checks each component and the raster image
 * written back under exportedModels/, which the exported file, imported again from beside it,
 * stores again.
 */
class ReliefRoundTripTest {

	private static final String URL = "jdbc:h2:mem:relief_roundtrip;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static final String GML = "http://www.opengis.net/gml";
	/**
	 * A fixed relative path, shared by every run in the same working directory.
	 */
	private static final File IMAGE = new File("exportedModels/sample_relief_dem.png");

	@TempDir
	static Path dir;
	private static Element feature;

	@BeforeAll
	static void importAndExport() throws Exception {
		// Deleting first stops an image left by an earlier run from passing the pixel checks.
		IMAGE.delete();
		Document exported = RoundTrip.importAndExport(URL, "samples/sample_relief.gml", dir.resolve("relief_export.gml").toFile());
		NodeList features = exported.getElementsByTagNameNS("*", "ReliefFeature");
		assertEquals(1, features.getLength());
		feature = (Element) features.item(0);
	}

	@AfterAll
	static void removeImage() {
		IMAGE.delete();
		// File.delete on a directory succeeds only when it is empty, and otherwise just returns
		// false.
		IMAGE.getParentFile().delete();
	}

	@Test
	void reliefFeature() {
		assertEquals("RF_1", feature.getAttributeNS(GML, "id"));
		assertEquals("Terrain", text(feature, "name"));
		assertEquals("2", text(feature, "lod"));
		// Four components: TIN, mass point, breakline and raster.
		assertEquals(4, feature.getElementsByTagNameNS("*", "reliefComponent").getLength());
	}

	@Test
	void tinRelief() {
		Element tin = component("TINRelief");
		assertEquals("TIN_1", tin.getAttributeNS(GML, "id"));
		assertEquals("Hill", text(tin, "name"));
		// The Tin and its id are looked up in the GML namespace specifically, not by wildcard.
		assertEquals("TIN_SURFACE", ((Element) tin.getElementsByTagNameNS(GML, "Tin").item(0)).getAttributeNS(GML, "id"));
		assertEquals(2, tin.getElementsByTagNameNS("*", "Triangle").getLength());
		// Each triangle is a closed ring of four 3D points, 12 values, with the first point
		// repeated last.
		assertArrayEquals(new double[] { 0, 0, 1, 10, 0, 2, 0, 10, 3, 0, 0, 1 }, coords(tin, "Triangle", 0));
		assertArrayEquals(new double[] { 10, 0, 2, 10, 10, 4, 0, 10, 3, 10, 0, 2 }, coords(tin, "Triangle", 1));
		assertArrayEquals(new double[] { 1, 1, 1, 2, 2, 1 }, coords(tin, "stopLines", 0));
		assertArrayEquals(new double[] { 0, 5, 2, 10, 5, 3 }, coords(tin, "breakLines", 0));
		assertEquals(15.0, Double.parseDouble(text(tin, "maxLength")));
		// Two control points, at (5, 5, 2.5) and (6, 6, 2.75).
		assertArrayEquals(new double[] { 5, 5, 2.5, 6, 6, 2.75 }, coords(tin, "controlPoint", 0));
	}

	@Test
	void massPointRelief() {
		Element mp = component("MassPointRelief");
		assertEquals("MP_1", mp.getAttributeNS(GML, "id"));
		assertEquals("Survey points", text(mp, "name"));
		assertArrayEquals(new double[] { 20, 0, 5, 25, 5, 6 }, coords(mp, "reliefPoints", 0));
	}

	@Test
	void breaklineRelief() {
		Element bl = component("BreaklineRelief");
		assertEquals("BL_1", bl.getAttributeNS(GML, "id"));
		assertEquals("Ridge", text(bl, "name"));
		assertArrayEquals(new double[] { 20, 20, 8, 30, 20, 9 }, coords(bl, "ridgeOrValleyLines", 0));
		Element breaklines = (Element) bl.getElementsByTagNameNS("*", "breaklines").item(0);
		assertEquals(2, breaklines.getElementsByTagNameNS("*", "LineString").getLength());
		// Index 0 is the single breaklines element, so coords joins both of its LineStrings into
		// four points.
		assertArrayEquals(new double[] { 20, 25, 7, 30, 25, 7.5, 20, 30, 6, 30, 30, 6.5 }, coords(bl, "breaklines", 0));
	}

	@Test
	void rasterReliefAndImage() throws Exception {
		Element raster = component("RasterRelief");
		assertEquals("RR_1", raster.getAttributeNS(GML, "id"));
		assertEquals("Elevation grid", text(raster, "name"));
		// A closed ring at z = 0 covering x from 0 to 4 and y from 20 to 24.
		assertArrayEquals(new double[] { 0, 20, 0, 4, 20, 0, 4, 24, 0, 0, 24, 0, 0, 20, 0 }, coords(raster, "extent", 0));

		assertSamePixels(IMAGE);
	}

	@Test
	void rasterReliefNamesItsImageAndImportsAgain() throws Exception {
		Element fileName = (Element) component("RasterRelief").getElementsByTagNameNS(GML, "fileName").item(0);
		// Only the file name is written, with no directory, which is why the re-import below reads
		// the image from beside the exported file.
		assertEquals(IMAGE.getName(), fileName.getTextContent());

		// The exported file is imported from beside its image; the image is moved there, so only the
		// raster stored again writes it back under exportedModels/.
		Path again = Files.createDirectories(dir.resolve("again"));
		Files.copy(dir.resolve("relief_export.gml"), again.resolve("relief_export.gml"));
		Files.move(IMAGE.toPath(), again.resolve(IMAGE.getName()));
		// Same database URL, so the model is stored a second time; the returned document is not
		// used.
		RoundTrip.importAndExport(URL, again.resolve("relief_export.gml").toString(), dir.resolve("again_export.gml").toFile());
		assertSamePixels(IMAGE);
	}

	/** The image has the pixels of the sample's image. */
	private static void assertSamePixels(File image) throws Exception {
		BufferedImage original = ImageIO.read(new File("samples/sample_relief_dem.png"));
		BufferedImage written = ImageIO.read(image);
		// ImageIO.read returns null when no reader recognizes the file, which this assert reports
		// as a missing image.
		assertNotNull(written, "no image written to " + image);
		assertEquals(original.getWidth(), written.getWidth());
		assertEquals(original.getHeight(), written.getHeight());
		for (int y = 0; y < original.getHeight(); y++) {
			for (int x = 0; x < original.getWidth(); x++) {
				// Only band 0 of each pixel is compared.
				assertEquals(original.getRaster().getSample(x, y, 0), written.getRaster().getSample(x, y, 0));
			}
		}
	}

	private static Element component(String localName) {
		NodeList list = feature.getElementsByTagNameNS("*", localName);
		// Exactly one element of that name must exist under the feature, with the name as the
		// failure message.
		assertEquals(1, list.getLength(), localName);
		return (Element) list.item(0);
	}

	private static String text(Element parent, String localName) {
		// First matching descendant, trimmed.
		return parent.getElementsByTagNameNS("*", localName).item(0).getTextContent().trim();
	}

	/** All coordinates (pos and posList) inside the index-th element of the given name. */
	private static double[] coords(Element parent, String localName, int index) {
		Element e = (Element) parent.getElementsByTagNameNS("*", localName).item(index);
		List<Double> values = new ArrayList<>();
		// All pos values are collected before all posList values, so the result is grouped by
		// element name rather than kept in document order.
		for (String name : new String[] { "pos", "posList" }) {
			NodeList list = e.getElementsByTagNameNS("*", name);
			for (int i = 0; i < list.getLength(); i++) {
				for (String v : list.item(i).getTextContent().trim().split("\\s+")) {
					values.add(Double.parseDouble(v));
				}
			}
		}
		return values.stream().mapToDouble(Double::doubleValue).toArray();
	}
}
