package unnamed;

import java.util.Comparator;

/**
 * Orders commands by name, ignoring case.
 */
class CommandNameComparator implements Comparator
{
   public int compare(Object a, Object b)
   {
      return ((Command3) a).getName().compareToIgnoreCase(((Command3) b).getName());
   }
}
