/*
 * Screen that paints a dark gray rectangle from 0,0 to 1024,768 and writes "BlankScene" in white
 * at its centre, 512,384, with the bold outlined Helvetica 18 font asset.
 */
package unnamed;

public class BlankScene extends ScreenWidget {

	public BlankScene(ServerConnection3 app) {
		super(app);
	}

	@Override
	public void render(float dt) {
		GlRenderer.setColor(Color2.DARK_GRAY);
		GlRenderer.fillRectExact(0, 0, 1024, 768);
		GlRenderer.setColor(Color2.WHITE);
		getGame().getContext().getHost().getAsset(FontPreset.Helvetica_18_bold_outline).drawText("BlankScene", 512, 384, 3);
	}
}
