package unnamed;

class DefaultEditor implements ConfigSerializer2
{
    final EditorHost owner;
    
    DefaultEditor(EditorHost owner)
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
