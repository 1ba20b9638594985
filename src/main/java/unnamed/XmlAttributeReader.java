/*
 * Reads typed settings from one XML element. Scalar values come from its attributes, while lists,
 * maps and nested objects come from child elements; the nested ones are read through a fresh
 * reader on that child and a ConfigSerializer2. Nearly every getter returns the supplied default
 * when the attribute or child is missing or its text fails to parse, and most one-argument forms
 * use null as that default.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.jdom.Element;

public class XmlAttributeReader {
  protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss.SSS zzz yyyy");
  private Element element;

  public XmlAttributeReader(Element configElement) {
    this.element = configElement;
  }

  public Integer getInteger(String key) {
    return getInteger(key, (Integer) null);
  }

  /**
   * Any parse failure, as with "12x" or an out-of-range number, returns the default instead of
   * throwing.
   */
  public Integer getInteger(String key, Integer defaultKey) {
    String value = element.getAttributeValue(key);
    if (value == null) {
      return defaultKey;
    }

    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      return defaultKey;
    }
  }

  public Long getLong(String key) {
    return getLong(key, (Long) null);
  }

  public Long getLong(String key, Long defaultKey) {
    String value = element.getAttributeValue(key);
    if (value == null) {
      return defaultKey;
    }

    try {
      return Long.parseLong(value);
    } catch (Exception e) {
      return defaultKey;
    }
  }

  public Float getFloat(String key) {
    return getFloat(key, (Float) null);
  }

  public Float getFloat(String key, Float defaultKey) {
    String value = element.getAttributeValue(key);
    if (value == null) {
      return defaultKey;
    }

    try {
      return Float.parseFloat(value);
    } catch (Exception e) {
      return defaultKey;
    }
  }

  public String getString(String key) {
    return getString(key, (String) null);
  }

  public String getString(String key, String defaultKey) {
    String value = element.getAttributeValue(key);
    if (null == value) {
      return defaultKey;
    }
    return value;
  }

  public List getList(String key) {
    return getList(key, (List) null);
  }

  /**
   * Expects a child named key whose children each carry a value attribute, so <key><item
   * value="a"/></key> gives ["a"]; child names are not checked and a missing attribute adds null.
   */
  public List getList(String key, List defaultKey) {
    Element listElement = element.getChild(key);
    if (listElement == null) {
      return defaultKey;
    }

    List elements = listElement.getChildren();
    List result = new ArrayList(elements.size());
    for (Object element : elements) {
      result.add(((Element) element).getAttributeValue("value"));
    }
    return result;
  }

  /**
   * Entry order follows the document; a repeated key keeps its last value.
   */
  public LinkedHashMap getLinkedHashMap(String key, LinkedHashMap defaultKey) {
    Element mapElement = element.getChild(key);
    if (mapElement == null) {
      return defaultKey;
    }

    List elements = mapElement.getChildren();
    LinkedHashMap result = new LinkedHashMap();
    for (Object element : elements) {
      Element entryElement = (Element) element;
      result.put(entryElement.getAttributeValue("key"), entryElement.getAttributeValue("value"));
    }
    return result;
  }

  public Map getMap(String key, ConfigSerializer2 keySerializer, ConfigSerializer2 valueSerializer) {
    return getMap(key, keySerializer, valueSerializer, null);
  }

  /**
   * The map is stored as two child lists, keys and values, paired by index, so both must be
   * present and of the same length.
   */
  public Map getMap(String key, ConfigSerializer2 keySerializer, ConfigSerializer2 valueSerializer, Map defaultKey) {
    Element element = this.element.getChild(key);
    if (null == element) {
      return defaultKey;
    }
    XmlAttributeReader getHelper = new XmlAttributeReader(element);

    List keys = getHelper.getList("keys", keySerializer);
    List values = getHelper.getList("values", valueSerializer);

    Map result = new LinkedHashMap();
    for (int i = 0; i < keys.size(); i++) {
      result.put(keys.get(i), values.get(i));
    }

    return result;
  }

  public Object getObject(String key, ConfigSerializer2 serializer) {
    return getObject(key, serializer, (Object) null);
  }

  public Object getObject(String key, ConfigSerializer2 serializer, Object defaultKey) {
    Element childElement = element.getChild(key);
    if (null == childElement) {
      return defaultKey;
    }
    // The serializer sees only the child element, so its attribute names are relative to it.
    XmlAttributeReader getHelper = new XmlAttributeReader(childElement);
    return serializer.read(getHelper);
  }

  public List getList(String key, ConfigSerializer2 serializer) {
    return getList(key, serializer, (List) null);
  }

  /**
   * Every child element is read, whatever its name, and results keep document order.
   */
  public List getList(String key, ConfigSerializer2 serializer, List defaultKey) {
    Element listElement = element.getChild(key);
    if (listElement == null) {
      return defaultKey;
    }

    List results = new ArrayList();
    for (Object element : listElement.getChildren()) {
      XmlAttributeReader getHelper = new XmlAttributeReader((Element) element);
      results.add(serializer.read(getHelper));
    }

    return results;
  }

  public TreeSet getTreeSet(String key, ConfigSerializer2 serializer, TreeSet defaultKey) {
    List list = getList(key, serializer);
    if (null == list) {
      return defaultKey;
    }
    // The set orders items by their natural ordering and drops those that compare equal, so items
    // must be Comparable.
    return new TreeSet(list);
  }

  public boolean getBoolean(String key) {
    return getBoolean(key, Boolean.FALSE);
  }

  /**
   * Only "true" or "false", in any case, are recognised; "yes" or "1" return the default, which
   * must not be null since it is unboxed.
   */
  public boolean getBoolean(String key, Boolean defaultKey) {
    String value = element.getAttributeValue(key);
    if (value == null) {
      return defaultKey;
    }

    if (value.equalsIgnoreCase("true")) {
      return true;
    } else if (value.equalsIgnoreCase("false")) {
      return false;
    }

    return defaultKey;
  }

  public File getFile(String key) {
    return getFile(key, (File) null);
  }

  public File getFile(String key, File defaultKey) {
    String string = getString(key);
    if (string == null) {
      return defaultKey;
    }

    // The path is not checked for existence.
    return new File(string);
  }

  public Point getPoint(String key) {
    return getPoint(key, (Point) null);
  }

  /**
   * Expects "x,y" split at the first comma: "10,20" gives (10, 20), while "10, 20" or text without
   * a comma falls back to the default because parsing or substring throws.
   */
  public Point getPoint(String key, Point defaultKey) {
    String value = element.getAttributeValue(key);
    if (value == null) {
      return defaultKey;
    }

    try {
      int commaIndex = value.indexOf(",");
      int x = Integer.parseInt(value.substring(0, commaIndex));
      int y = Integer.parseInt(value.substring(commaIndex + 1));
      return new Point(x, y);
    } catch (Exception e) {
      return defaultKey;
    }
  }

  /**
   * Same "w,h" format and fallbacks as getPoint.
   */
  public Dimension getDimension(String key, Dimension defaultKey) {
    String value = element.getAttributeValue(key);
    if (value == null) {
      return defaultKey;
    }

    try {
      int commaIndex = value.indexOf(",");
      int w = Integer.parseInt(value.substring(0, commaIndex));
      int h = Integer.parseInt(value.substring(commaIndex + 1));
      return new Dimension(w, h);
    } catch (Exception e) {
      return defaultKey;
    }
  }

  public Enum getEnum(String key, Enum defaultKey) {
    Enum result = defaultKey;
    try {
      // The name must match a constant exactly; a missing key or unknown name keeps the default,
      // and a null default yields null because the thrown exception is swallowed.
      result = Enum.valueOf(defaultKey.getDeclaringClass(), getString(key));
    } catch (Exception e) {
    }
    return result;
  }
}
