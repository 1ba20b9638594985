package unnamed;

/**
 * Base class for loading a {@link ResourceConfig} from an opened resource.
 */
public abstract class ResourceLoader implements WeaponProvider
{
    public abstract ResourceHandle open();

    public ResourceConfig load()
    {
        // open() must not return null, and the handle is closed in finally even when loading
        // fails.
        ResourceHandle handle = open();
        try {
            return (ResourceConfig)XmlUtil.load(
            handle.getStream(), ResourceConfig.SERIALIZER);
        }
        finally {
            handle.close();
        }
    }
}
