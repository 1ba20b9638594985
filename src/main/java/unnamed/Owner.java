package unnamed;

import java.io.File;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The editor's preference store: one XML element whose attributes hold window places, colors and
 * other settings. It is read through getSettings and written through getPreferences/getOptions,
 * and kept in a file that save() rewrites.
 */
public class Owner
{
    private static final Logger log = Logger.getLogger(Owner.class);
    private final File file;
    private final Element element;
    private final XmlAttributeReader reader;
    private final XmlWriter writer;

    /**
     * A missing or unreadable file gives empty preferences.
     */
    public Owner(File file)
    {
        this.file = file;
        Element loaded = null;
        if (file.exists())
        {
            try
            {
                loaded = XmlUtil.load(file).getRootElement();
                loaded.detach();
            }
            catch (Exception e)
            {
                log.error(e, e);
            }
        }
        element = loaded != null ? loaded : new Element("preferences");
        reader = new XmlAttributeReader(element);
        writer = new XmlWriter(element);
        writer.setRemoveExisting(true);
    }

    public XmlAttributeReader getSettings()
    {
        return reader;
    }

    public XmlAttributeReader getReader()
    {
        return getSettings();
    }

    public XmlWriter getPreferences()
    {
        return writer;
    }

    public XmlWriter getOptions()
    {
        return getPreferences();
    }

    public XmlWriter getWriter()
    {
        return getPreferences();
    }

    public void save()
    {
        try
        {
            file.getAbsoluteFile().getParentFile().mkdirs();
            XmlUtil.saveDocument(file, new Document((Element) element.clone()));
        }
        catch (Exception e)
        {
            log.error(e, e);
        }
    }
}
