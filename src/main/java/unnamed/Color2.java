/*
 * Mutable RGBA colour with float components, nominally 0 to 1. It provides shared constant
 * instances, case-insensitive lookup by name, and conversions to and from packed ARGB ints, AWT
 * colours and hex strings. floatToByte and byteToFloat convert between 0–1 floats and 0–255
 * channel values, and every packed, AWT and hex conversion goes through them. The fields are
 * public and the constants are shared objects, so a copy made with the copy constructor keeps
 * changes local.
 */
package unnamed;

import java.awt.Color;

import org.apache.log4j.Logger;

public final class Color2 {
		
	private static final Logger LOG = Logger.getLogger(unnamed.Color2.class);
	public static final Color2 WHITE = new Color2(1F, 1F, 1F);
	public static final Color2 LIGHT_GRAY = new Color2(0.75F, 0.75F, 0.75F);
	public static final Color2 GRAY = new Color2(0.5F, 0.5F, 0.5F);
	public static final Color2 DARK_GRAY = new Color2(0.25F, 0.25F, 0.25F);
	public static final Color2 BLACK = new Color2(0.0F, 0.0F, 0.0F);
	public static final Color2 RED = new Color2(1.0F, 0.0F, 0.0F);
	public static final Color2 PINK = new Color2(1.0F, 0.6836F, 0.6836F);
	public static final Color2 ORANGE = new Color2(1.0F, 0.78125F, 0.0F);
	public static final Color2 YELLOW = new Color2(1.0F, 1.0F, 0.0F);
	public static final Color2 GREEN = new Color2(0.0F, 1.0F, 0.0F);
	/**
	 * A negative int is still a full ARGB value, because the int constructor masks each byte after
	 * shifting.
	 */
	public static final Color2 DARK_GREEN = new Color2(-14115836);
	public static final Color2 MAGENTA = new Color2(1.0F, 0.0F, 1.0F);
	public static final Color2 CYAN = new Color2(0.0F, 1.0F, 1.0F);
	public static final Color2 BLUE = new Color2(0.0F, 0.0F, 1.0F);
	public static final Color2 TRANSPARENT = new Color2(0.0F, 0.0F, 0.0F, 0.0F);
	/**
	 * The cast applies to 0xd2 alone, so the division runs in float. Integer division would yield
	 * 0.
	 */
	public static final Color2 GOLD = new Color2(1, (float) 0xd2/0xff,1f/255f);
	public static final Color2 ACCENT = GOLD;
	public static final Color2 BAR_BACKGROUND = new Color2(0.0F, 0.0F, 0.0F, 0.5F);
	public static final Color2 BAR_BORDER = WHITE;
	public static final Color2 CHAT_NAME = new Color2(0xff55b9ed);
	public static final Color2 CHAT_TEXT = WHITE;
	public float red;
	public float green;
	public float blue;
	public float alpha;

	/**
	 * Compares case-insensitively. An unknown name logs a warning and returns WHITE. A null name
	 * throws a NullPointerException at the first equalsIgnoreCase call.
	 */
	public static Color2 fromName(String name) {
		Color2 color = WHITE;
		if(name.equalsIgnoreCase("WHITE"))
			color = WHITE;
		else 
			if(name.equalsIgnoreCase("LIGHT_GRAY"))
				color = LIGHT_GRAY;
			else 
				if(name.equalsIgnoreCase("GRAY"))
					color = GRAY;
				else 
					if(name.equalsIgnoreCase("DARK_GRAY"))
						color = DARK_GRAY;
					else 
						if(name.equalsIgnoreCase("BLACK"))
							color = BLACK;
						else 
							if(name.equalsIgnoreCase("RED"))
								color = RED;
							else 
								if(name.equalsIgnoreCase("PINK"))
									color = PINK;
								else 
									if(name.equalsIgnoreCase("ORANGE"))
										color = ORANGE;
									else 
										if(name.equalsIgnoreCase("YELLOW"))
											color = YELLOW;
										else 
											if(name.equalsIgnoreCase("GREEN"))
												color = GREEN;
											else 
												if(name.equalsIgnoreCase("MAGENTA"))
													color = MAGENTA;
												else 
													if(name.equalsIgnoreCase("CYAN"))
														color = CYAN;
													else 
														if(name.equalsIgnoreCase("BLUE"))
															color = BLUE;
														else 
															if(name.equalsIgnoreCase("DARK_GREEN"))
																color = DARK_GREEN;
															else
																LOG.warn((new StringBuilder()).append("Unknown color: ").append(name).toString());
		return color;
	}

	/**
	 * Opaque black.
	 */
	public Color2() {
		this(0.0F, 0.0F, 0.0F, 1.0F);
	}

	public Color2(Color2 other) {
		this(other.red, other.green, other.blue, other.alpha);
	}

	public Color2(float red, float green, float blue) {
		this(red, green, blue, 1.0F);
	}

	/**
	 * The mask after each shift discards the sign bits that >> copies in, so negative inputs
	 * decode per byte.
	 */
	public Color2(int argb) {
		alpha = byteToFloat(argb >> 24 & 255);
		red = byteToFloat(argb >> 16 & 255);
		green = byteToFloat(argb >> 8 & 255);
		blue = byteToFloat(argb >> 0 & 255);
	}

	public Color2(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/**
	 * Rounds to nearest, for example 0.5 → 128. Values outside 0 to 1 are not clamped, so 1.5
	 * gives 383, which spills past eight bits.
	 */
	public static int floatToByte(float color) {
		return (int)(255F * color + 0.5F);
	}

	public static float byteToFloat(int color) {
		// The factor is about 1/255, so 255 maps to about 1.0 and 0 maps to 0.
		return 0.003921569F * (float)color;
	}

	/**
	 * Packs alpha into the top byte, then red, green and blue. Example: opaque red packs to
	 * 0xFFFF0000.
	 */
	public int toArgb() {
		return floatToByte(alpha) << 24 | floatToByte(red) << 16 | floatToByte(green) << 8 | floatToByte(blue);
	}

	public Color2(Color color) {
		red = byteToFloat(color.getRed());
		green = byteToFloat(color.getGreen());
		blue = byteToFloat(color.getBlue());
		alpha = byteToFloat(color.getAlpha());
	}

	/**
	 * AWT's float constructor throws IllegalArgumentException when any component lies outside 0 to
	 * 1.
	 */
	public Color toAwt() {
		return new Color(red, green, blue, alpha);
	}

	/**
	 * Output order is red, green, blue, alpha, so alpha comes last, unlike toArgb. Each channel
	 * takes two digits with zero padding, so GRAY gives "808080ff" (0.5 → 128 → "80").
	 */
	public String toHex() {
		StringBuilder sb = new StringBuilder();
		float array[] = { red, green, blue, alpha };
		float components[] = array;
		int length = components.length;
		for(int i = 0; i < length; i++) {
			float mod = components[i];
			String hex = Integer.toHexString(floatToByte(mod));
			if(hex.length() == 1)
				sb.append("0");
			sb.append(hex);
		}

		return sb.toString();
	}

	@Override
	public String toString() {
		return (new StringBuilder()).append("Color [").append(red).append(", ").append(green).append(", ").append(blue).append(", ").append(alpha).append("]").toString();
	}

	@Override
	public boolean equals(Object other) {
		// Needs the exact same class and exact float equality on all four components.
		if(other == null)
			return false;
		if(other.getClass() != getClass())
			return false;
		Color2 color = (Color2)other;
		if(red == color.red && green == color.green && blue == color.blue && alpha == color.alpha)
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		// Truncates a weighted sum of the components to int. Colours that are equal get equal
		// hashes.
		return (int)((red * 125000000F + green * 25000F + blue * 500F) + alpha);
	}

	/**
	 * Overwrites this instance in place. The argument is left unchanged.
	 */
	public void copyFrom(Color2 color) {
		alpha = color.alpha;
		red = color.red;
		green = color.green;
		blue = color.blue;
	}

	public static final ConfigSerializer2 CODEC = new ColorCodec();

}
