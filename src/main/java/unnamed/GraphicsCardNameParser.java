package unnamed;

import java.util.regex.Pattern;

/**
 * Stores the matched text as the graphics card name.
 */
class GraphicsCardNameParser extends PatternHandler
{
    public GraphicsCardNameParser(Pattern pattern)
    {
        super(pattern);
    }

    @Override
    protected void handleMatch(String name, HardwareInfo info)
    {
        info.setGraphicsCardName(name);
    }
}
