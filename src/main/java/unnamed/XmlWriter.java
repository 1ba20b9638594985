/*
 * Builds a JDOM element from named values. Numbers, strings, booleans, files, points, dimensions
 * and enums become attributes, and setting one again replaces the attribute. Lists, maps and
 * serializer-written objects become child elements, each built separately and attached through
 * addElement. With removeExisting set, addElement first drops same-named children, so a repeated
 * put replaces rather than adds.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class XmlWriter
{
  protected static final SimpleDateFormat DATE_FORMAT = XmlAttributeReader.dateFormat;
  private Element element;
  /**
   * False by default, so children with the same name accumulate.
   */
  private boolean removeExisting;

  public XmlWriter(String tag)
  {
    this(new Element(tag));
  }

  public void setRemoveExisting(boolean value) {
    this.removeExisting = value;
  }
  
  public XmlWriter(Element toWriteInto){
    this.element = toWriteInto;
  }
  
  public Element getElement() {
    return this.element; } 
  
  private void addElement(Element value) {
	if (removeExisting)
		this.element.removeChildren(value.getName());
	this.element.addContent(value);
  }
  
  public void put(String name, int value) {
    this.element.setAttribute(name, String.valueOf(value));
  }

  public void put(String name, long value)
  {
    this.element.setAttribute(name, String.valueOf(value));
  }
  
  public void put(String name, float value) {
    this.element.setAttribute(name, String.valueOf(value));
  }

  public void put(String name, String value) {
    this.element.setAttribute(name, value);
  }

  public void put(String name, boolean value)
  {
    this.element.setAttribute(name, value ? "true" : "false");
  }

  public void put(String name, List value) {
    Element el = new Element(name);
    for (Iterator i = value.iterator(); i.hasNext();) {
      // Items must be Strings; each becomes a string child holding it in its value attribute.
      String n = (String)i.next();
      Element c = new Element("string");
      c.setAttribute("value", n);
      el.addContent(c);
    }
    addElement(el);
  }
  
  public void put(String name, Map value) {
    Element el = new Element(name);
    for (Iterator i = value.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      Element c = new Element("entry");
      // Keys and values must both be Strings, or the casts throw.
      c.setAttribute("key", (String)entry.getKey());
      c.setAttribute("value", (String)entry.getValue());
      el.addContent(c);
    }
    addElement(el);
  }

  public void put(String name, Map value, ConfigSerializer2 keySerializer, ConfigSerializer2 valueSerializer) {
    XmlWriter w = new XmlWriter(name);
    // The map is split into a keys list and a values list, each written through its own
    // serializer.
    w.put("keys", (Collection) value.keySet(), keySerializer);
    w.put("values", value.values(), valueSerializer);
    addElement(w.getElement());
  }

  public void put(String name, Object value, ConfigSerializer2 serializer) {
    XmlWriter w = new XmlWriter(name);
    serializer.write(value, w);
    addElement(w.getElement());
  }

  public void put(String name, Collection value, ConfigSerializer2 serializer) {
    Element el = new Element(name);
    for (Iterator i = value.iterator(); i.hasNext();) {
      Object n = i.next();
      // Each item becomes a child named by serializer.getName(), such as Transformation for
      // TransformSerializer.
      XmlWriter w = new XmlWriter(serializer.getName());
      serializer.write(n, w);
      el.addContent(w.getElement());
    }
    addElement(el);
  }

  public void put(String name, File value) {
    // Backslashes become forward slashes, so dir\file.xml is stored as dir/file.xml.
    put(name, value.getPath().replace('\\', '/'));
  }
  

  public void put(String name, Point value) {
    // Stored as "x,y", such as "3,4"; Dimension below uses the same "width,height" form.
    put(name, value.x + "," + value.y);
  }

  public void put(String name, Dimension value) {
    put(name, value.width + "," + value.height);
  }

  public void put(String name, Enum value) {
    // Uses name(), so an overridden toString does not affect the stored text.
    put(name, value.name());
  }
}
