package unnamed;

import java.io.IOException;

/**
 * Base class for loading a {@link ResourceConfig} from an opened resource.
 */
public abstract class ResourceLoader implements WeaponProvider
{
    public abstract OpenableStream open();

    public ResourceConfig load() throws IOException
    {
        // open() must not return null, and the handle is closed in finally even when loading
        // fails.
        OpenableStream handle = open();
        try {
            return (ResourceConfig)XmlUtil.load(
            handle.openStream(), ResourceConfig.SERIALIZER);
        }
        finally {
            handle.closeStream();
        }
    }
}
