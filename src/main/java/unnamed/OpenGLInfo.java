package unnamed;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * The OpenGL driver's description for a crash or bug report.
 */
public class OpenGLInfo {
	public static String describe() {
		try {
			if (!Display.isCreated()) {
				return "No OpenGL context.\n";
			}
		} catch (Throwable t) {
			// No display at all (a dedicated server): LWJGL's Display class cannot even load.
			return "No OpenGL context.\n";
		}
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("Vendor: ").append(GL11.glGetString(GL11.GL_VENDOR)).append("\n");
			sb.append("Renderer: ").append(GL11.glGetString(GL11.GL_RENDERER)).append("\n");
			sb.append("Version: ").append(GL11.glGetString(GL11.GL_VERSION)).append("\n");
			sb.append("Extensions: ").append(GL11.glGetString(GL11.GL_EXTENSIONS)).append("\n");
			return sb.toString();
		} catch (Exception e) {
			// Called from a thread without the context, for example a crash handler.
			return "OpenGL information unavailable: " + e + "\n";
		}
	}
}
