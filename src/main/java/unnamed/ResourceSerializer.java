/*
 * An XML config serializer named "Resource" that maps ArchiveEntry fields to attributes.
 * lastModified is read and written under the crc32 attribute, so the two directions match.
 */
package unnamed;

class ResourceSerializer implements ConfigSerializer2
{
    public String getName()
    {
        return "Resource";
    }

    public ArchiveEntry read(XmlAttributeReader xml)
    {
        ArchiveEntry resource = new ArchiveEntry();
        resource.path = xml.getString("path");
        resource.size = xml.getInteger("size");
        resource.lastModified = xml.getLong("crc32");
        return resource;
    }

    public void writeResource(ArchiveEntry resource, XmlWriter xml)
    {
        xml.put("path", resource.path);
        xml.put("size", resource.size);
        xml.put("crc32", resource.lastModified);
    }

    public void write(Object o, XmlWriter xml)
    {
        // Casts, so any object other than an ArchiveEntry throws ClassCastException.
        writeResource((ArchiveEntry)o, xml);
    }
}
