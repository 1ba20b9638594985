/*
 * Holds display options as public mutable fields with defaults; vramBudget defaults to 512 * 16 *
 * 1024 = 8,388,608.
 */
package unnamed;

public class DisplaySettings {
	public int adapterIndex = -1;
	public int maxFps = 10;
	public int vramBudget = 512 * 16 * 1024;
	public boolean vsync = false;
	public int msaaLevel = 3;
	public int shadowMode = 0;
	public int anisotropy = 2;
	public int textureLimit = 128;
	public boolean fullscreen = false;
	public boolean borderless = false;
	public int aaSamples = 2;
	public int detailLevel = 1;
}
