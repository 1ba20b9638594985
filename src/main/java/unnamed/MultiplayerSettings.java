/*
 * Holds the help stall, chat and swear filter flags, and builds the swear filter chain from them.
 * getFilters merges the built-in ProfanityList.WORDS with the trimmed, lower-cased lines of the
 * filter file, skipping blanks and duplicates. It sorts the words longest first, wraps each in a
 * TextFilter and caches the list in filters. The cache lasts until setSwearWordFilterFile, which
 * copyFrom also calls, clears it. isEnabled only mirrors the filter flag.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The general options: help stall hints, chat, and the swear word filter. The filter masks the
 * built-in word list plus the words of the filter file, one word a line, when that file exists.
 */
public class MultiplayerSettings
{
   private static final Logger log = Logger.getLogger(MultiplayerSettings.class);

   public static final ConfigSerializer2 SERIALIZER = new GeneralOptions();

   private boolean showHelpStall = true;
   private boolean chatEnabled = true;
   private boolean filterSwearWords = true;
   /**
    * A relative path, so Java resolves it against the process's working directory.
    */
   private File swearWordFilterFile = new File("config", "swear_words.txt");
   /** Built on first use and again after the filter file changes. */
   private List filters;

   public boolean isShowHelpStall()
   {
      return showHelpStall;
   }

   public void setShowHelpStall(boolean showHelpStall)
   {
      this.showHelpStall = showHelpStall;
   }

   public boolean isChatEnabled()
   {
      return chatEnabled;
   }

   public void setChatEnabled(boolean chatEnabled)
   {
      this.chatEnabled = chatEnabled;
   }

   public boolean isFilterSwearWords()
   {
      return filterSwearWords;
   }

   public void setFilterSwearWords(boolean filterSwearWords)
   {
      this.filterSwearWords = filterSwearWords;
   }

   public File getSwearWordFilterFile()
   {
      return swearWordFilterFile;
   }

   public void setSwearWordFilterFile(File swearWordFilterFile)
   {
      this.swearWordFilterFile = swearWordFilterFile;
      // Clearing the cache makes the next getFilters read the new file; without it the old file's
      // words would stay in use.
      filters = null;
   }

   /**
    * The filter chain runs only while swear word filtering is on.
    */
   public boolean isEnabled()
   {
      return filterSwearWords;
   }

   /**
    * One TextFilter per word, longest first, so a word holding another is masked whole.
    */
   public List getFilters()
   {
      // The file is read only while building, so edits to the same file are not seen until the
      // filter file is set again.
      if (filters == null)
      {
         // The copy is needed because Arrays.asList is fixed-size and add on it would throw
         // UnsupportedOperationException.
         List words = new ArrayList(Arrays.asList(ProfanityList.WORDS));
         // With no path or no such file, the chain holds only the built-in words.
         if (swearWordFilterFile != null && swearWordFilterFile.isFile())
         {
            try
            {
               BufferedReader in = new BufferedReader(new FileReader(swearWordFilterFile));
               try
               {
                  String line;
                  while ((line = in.readLine()) != null)
                  {
                     // Only file lines are normalized: "  Foo " becomes "foo" before the duplicate
                     // check, while built-in words are compared as they stand.
                     line = line.trim().toLowerCase();
                     if (line.length() > 0 && !words.contains(line))
                     {
                        words.add(line);
                     }
                  }
               }
               finally
               {
                  in.close();
               }
            }
            catch (IOException e)
            {
               // If reading fails partway, the words read so far are kept and the chain is still
               // built.
               log.error("Failed to read swear word filter file " + swearWordFilterFile);
               log.error(e, e);
            }
         }
         Collections.sort(words, new Comparator()
         {
            public int compare(Object a, Object b)
            {
               // Sorts by descending length, so "abc" (3) comes before "ab" (2); lengths are never
               // negative, so the subtraction cannot overflow.
               return ((String) b).length() - ((String) a).length();
            }
         });
         List list = new ArrayList();
         for (int i = 0; i < words.size(); i++)
         {
            list.add(new TextFilter((String) words.get(i)));
         }
         // Assigned only once the list is complete, so a failure above leaves the cache empty for
         // the next call.
         filters = list;
      }
      return filters;
   }

   public void copyFrom(MultiplayerSettings other)
   {
      showHelpStall = other.showHelpStall;
      chatEnabled = other.chatEnabled;
      filterSwearWords = other.filterSwearWords;
      // Goes through the setter so this object's cached filters are dropped as well.
      setSwearWordFilterFile(other.swearWordFilterFile);
   }

   public String toString()
   {
      return "<showHelpStall=`" + showHelpStall + "', chatEnabled=`" + chatEnabled
            + "', filterSwearWords=`" + filterSwearWords + "', swearWordFilterFilename=`"
            + swearWordFilterFile + "'>";
   }
}
