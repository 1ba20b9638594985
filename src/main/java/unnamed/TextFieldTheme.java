/*
 * Builds two sets of text-field skins from border images loaded through the resource manager, a
 * light set and a dark set. Each set holds a nine-patch border followed by a background colour
 * set. Only the light set records layout constraints, and getLightSpacers and getSpacers both
 * return that list. The light border and background are also kept in fields, and
 * getDefaultBackground returns the light background.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class TextFieldTheme {
    private List lightSkins;
    private List lightSpacers;
    
    private NinePatchBorder defaultStyle;
    private ButtonColors defaultBackground;
    private List darkSkins;
    
    public TextFieldTheme(ResourceManager resources) {
        lightSkins = new ArrayList();
        lightSpacers = new ArrayList();
        darkSkins = new ArrayList();
        // The three lists are created first because both build methods append to them.
        buildLightSkins(resources);
        buildDarkSkins(resources);
    }

    private void buildLightSkins(ResourceManager resources) {
        SceneLayout defaultBorder;
        SceneLayout disabledBorder;
        SceneLayout focusedBorder;
        SceneLayout pressedBorder;
        defaultBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_default_border/",
                resources);
        disabledBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_disabled_border/",
                resources);
        focusedBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_focused_border/",
                resources);
        pressedBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_pressed_border/",
                resources);
 
        // The focused border fills two adjacent state slots, so those two states share one image,
        // and every side gets a 4-pixel inset.
        defaultStyle = new NinePatchBorder(
                defaultBorder, focusedBorder,
                focusedBorder, pressedBorder, disabledBorder,
                null, new Insets(4, 4, 4, 4), Color2.WHITE);

        Color2 buttonColor = new Color2(0xFFBA2625);
        Color2 buttonColor2 = new Color2(0xFFB3B3B3);
        Color2 buttonColor3 = new Color2(0xFFDC1005);
        // The third colour fills the last three slots, so only the first two slots get distinct
        // colours.
        defaultBackground = new ButtonColors(buttonColor, buttonColor2,
                buttonColor3, buttonColor3, buttonColor3);

        // Each skin is added together with its constraints so lightSkins and lightSpacers stay
        // index-aligned: the border with (0, 2, 6), the background with (1, 1, 1).
        lightSkins.add(defaultStyle);
        lightSpacers.add(new GridConstraints(0, 2, 6));
        lightSkins.add(defaultBackground);
        lightSpacers.add(new GridConstraints(1, 1, 1));
    }
    
    private void buildDarkSkins(ResourceManager resources) {
        SceneLayout defaultBorder;
        SceneLayout disabledBorder;
        SceneLayout focusedBorder;
        SceneLayout pressedBorder;
        defaultBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_black_default/",
                resources);
        disabledBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_black_disabled/",
                resources);
        focusedBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_black_focused/",
                resources);
        pressedBorder = ImageLoader.loadBorder("images/altitude_ui_images" +
                "/ui/components/textfield/textfield_black_pressed/",
                resources);
 
        // Same slot pattern as the light style, using the black border images.
        NinePatchBorder darkStyle = new NinePatchBorder(
                defaultBorder, focusedBorder,
                focusedBorder, pressedBorder, disabledBorder,
                null, new Insets(4, 4, 4, 4), Color2.WHITE);

        Color2 buttonColor = new Color2(0xFF222222);
        Color2 buttonColor2 = new Color2(0xFFB3B3B3);
        Color2 buttonColor3 = new Color2(0xFF333333);
        ButtonColors darkBackground = new ButtonColors(
                buttonColor, buttonColor2,
                buttonColor3, buttonColor3,
                buttonColor3);

        // No constraints are stored for the dark set; it has the same two entries in the same
        // order as the light set, border then background.
        darkSkins.add(darkStyle);
        darkSkins.add(darkBackground);
    }
    
    public List getLightSkins() {
        return lightSkins;
    }
    
    public List getLightSpacers() {
        return lightSpacers;
    }

    public ButtonColors getDefaultBackground() {
        return defaultBackground;
    }

    public List getDarkSkins() {
        return darkSkins;
    }
    
    /**
     * Returns the very same list as getLightSpacers, not a separate one.
     */
    public List getSpacers() {
        return lightSpacers;
    }
}
