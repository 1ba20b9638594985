package unnamed;

import java.awt.Dimension;

/**
 * Told by RenderSettings about each graphics option that changes, with its new value.
 */
public interface SettingsListener3
{
  void onVsyncChanged(boolean vsync);

  /** Borderless is full screen. */
  void onBorderlessChanged(boolean fullscreen);

  void onFixedSizeChanged(boolean fixedSize);

  void onGammaChanged(float gamma);

  void onTextureFilterChanged(Priority textureFilter);

  void onMipmapFilterChanged(Quality mipmapFilter);

  void onResolutionChanged(Dimension resolution);

  void onSmoothChanged(boolean smooth);
}
