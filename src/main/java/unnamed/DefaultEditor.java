/*
 * Minimal serializer named default-editor: reading ignores the input and returns a new empty
 * Object, and writing emits nothing.
 */
package unnamed;

class DefaultEditor implements ConfigSerializer2
{
    final DocumentEditor owner;
    
    DefaultEditor(DocumentEditor owner)
    {
        this.owner = owner;
    }
    
    public String getName()
    {
        return "default-editor";
    }

    public Object read(XmlAttributeReader reader)
    {
        return new Object();
    }

    public void write(Object obj, XmlWriter currObj)
    {

    }

}
