package unnamed;

import java.util.Comparator;

/**
 * Sorts entries with a team first, then playable entries, then the rest;
 * ties are broken by name, ignoring case, and then by id.
 */
class EntryComparator implements Comparator {
   public int compareEntries(RelayMessage e0, RelayMessage e1) {
      if (e0 == e1) return 0;
      // nulls sort first
      if (e0 == null) return -1;
      if (e1 == null) return 1;
      
      // entries with a team first, then playable ones, then the rest
      int group = (e0.getTeam() != null) ? 0 : ((e0.isPlayable()) ? 1 : 2);
      group -= (e1.getTeam() != null) ? 0 : ((e1.isPlayable()) ? 1 : 2);
      // alphabetical, id otherwise
      if (group == 0) {
         // getName and getId must be non-null for any entry that reaches these tie-breaks.
         group = e0.getName().compareToIgnoreCase(e1.getName());
      }
      if (group == 0) {
         group = e0.getId().compareTo(e1.getId());
      }
      return group;
   }
   public int compare(Object arg0, Object arg1) {
      // Raw Comparator: anything that is not a RelayMessage throws ClassCastException.
      return compareEntries((RelayMessage)arg0, (RelayMessage)arg1);
   }
}
