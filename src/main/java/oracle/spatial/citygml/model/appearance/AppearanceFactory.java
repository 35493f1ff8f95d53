/*
 * Hands out new, empty appearance objects; getInstance returns a fresh factory on each call, since
 * nothing is cached.
 */
package oracle.spatial.citygml.model.appearance;

public class AppearanceFactory {

	public static AppearanceFactory getInstance() {
		return new AppearanceFactory();
	}
	
	private AppearanceFactory() {
		
	}
	
	public Appearance createAppearance() {
		return new Appearance();
	}
	
	public SurfaceData createSurfaceData() {
		return new SurfaceData();
	}

    public TextureParam createTextureParam() { return new TextureParam(); }
}
