/*
 * Serves files from a data directory to known clients in 512-byte chunks. receive starts a
 * download by storing a per-address SearchState and acknowledging it, and puts reported lost chunk
 * indices at the front of that client's queue. update, called repeatedly, re-divides bandwidth
 * among clients, sends each client as many queued chunks as its accumulated share pays for, and
 * sends a completion message once a queue is empty. It also evicts cached file bytes whose
 * countdown has expired; loadFile restarts that countdown on every access.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class FileDownloadManager extends Connection
{
   private static final Logger LOGGER = Logger.getLogger(FileDownloadManager.class);

   /**
    * Lifetime of cached file bytes after their last access: ten seconds converted to frames for
    * CountdownTimer.
    */
   private static final Scalar defaultRate = TimeUtil.secondsToFrames(10);

   /**
    * Total budget. allocateBandwidth hands out bandwidth / 30 across the clients, and each
    * client's part is added to its weight on every update.
    */
   private float bandwidth;
   private static double lastScheduleTime;
   private final GameServer2 server;
   private File dataDir;
   /**
    * Maps a file name to the CountdownTimer that touchFile restarts; on expiry, update removes the
    * name here and in fileCache.
    */
   private Map fileProgress = new HashMap();
   private Map fileCache = new HashMap();
   /**
    * Maps a client address to its SearchState: slot, file label, chunk queue, send weight and
    * share.
    */
   private Map downloads = new HashMap();
   private byte[] chunkBuffer = new byte[512];

   public FileDownloadManager(GameServer2 server, File dataDir, float bandwidth)
   {
      this.server = server;
      this.dataDir = dataDir;
      this.bandwidth = bandwidth;
   }

   private void requestDownload(HostAddress address, int slot, String label)
   {
      SearchState state = (SearchState) downloads.get(address);

      // A repeat request for the same slot and label keeps the current state and its queue, yet is
      // still acknowledged below.
      if (state == null || state.slot != slot || !state.label.equals(label)) // otherwise, ignore dupes
      {
         // Called only for its check: a name resolving outside the data directory throws before
         // any state is stored, and receive then disconnects the client.
         resolveDataFile(label);
         downloads.put(address, new SearchState(this, slot, label));

         LOGGER.info(new StringBuilder().append("DLFMHS got request to initiated download from ").append(address).toString());
         LOGGER.info(new StringBuilder().append("  rcdbp.size = ").append(fileProgress.size()).toString());
         LOGGER.info(new StringBuilder().append("  fdbp.size = ").append(fileCache.size()).toString());
         LOGGER.info(new StringBuilder().append("  frbi.size = ").append(downloads.size()).toString());

         if (downloads.size() > 0)
         {
            LOGGER.info(new StringBuilder().append("  ch size = ").append(((SearchState) downloads.values().iterator().next()).items.size()).toString());
         }
         LOGGER.info(new StringBuilder().append("  freeMem: ").append(DebugUtil.getMemoryUsage()).toString());
      }
      ExposedByteStream buffer = DownloadManager.createMessage(MessageType2.ACCEPT_INITIATE_DOWNLOAD);
      buffer.writeUnsignedBits(8, slot);
      send(address, DeliveryMode.GUARANTEED_ORDER, buffer);
   }

   public void clearDownloads()
   {
      downloads.clear();
   }

   public void removeClient(HostAddress address)
   {
      downloads.remove(address);
   }

   @Override
   public void receive(HostAddress address, BitInputStream reader)
   {
      try
      {
         // Messages from addresses without a client in the player handler are ignored.
         if (server.getPlayerHandler().hasClient(address))
         {
            MessageType2 messageType = DownloadManager.readType(reader);

            switch (messageType)
            {
            case REQUEST_INITIATE_DOWNLOAD:
               int slot = reader.readBits(8);
               String label = reader.readString();
               try
               {
                  requestDownload(address, slot, label);
               }
               catch (Exception ex)
               {
                  LOGGER.error(new StringBuilder().append("Failed to initiate download to ").append(address).toString());
                  LOGGER.error(ex, ex);

                  ClientSession session = server.getPlayerHandler().getSession(address);
                  server.getPlayerHandler().disconnect(session, "Failed to initiate file download");
               }
               break;

            case REQUEST_LOST_CHUNKS:
               SearchState state = (SearchState) downloads.get(address);

               if (state != null)
               {
                  // bestDistance caps this client's share in allocateBandwidth.
                  state.bestDistance = reader.readFloat();
                  // The count is 10 bits, so a report holds at most 1023 indices.
                  int chunkCount = reader.readBits(10);
                  for (int index = 0; index < chunkCount; index++)
                  {
                     Integer chunk = reader.readBits(DownloadManager.CHUNK_SIZE_FLAG);
                     // Indices already queued are skipped, and new ones go to the front so lost
                     // chunks are resent before unsent ones.
                     if (!state.items.contains(chunk))
                     {
                        state.items.add(0, chunk); // add to the front
                     }
                  }
               }
               break;

            default:
               // Unknown types throw here and are only logged by the outer catch.
               throw new RuntimeException(new StringBuilder().append(messageType).toString());
            }
         }
      }
      catch (Exception ex)
      {
         LOGGER.error(ex, ex);
      }
   }

   private void sendChunk(int chunkIndex, HostAddress address, SearchState state) throws IOException
   {
      ExposedByteStream buffer = DownloadManager.createMessage(MessageType2.PROVIDE_CHUNK_DATA);
      buffer.writeUnsignedBits(8, state.slot);
      buffer.writeUnsignedBits(DownloadManager.CHUNK_SIZE_FLAG, chunkIndex);
      byte[] data = loadFile(state.label).data;
      // Chunk n starts at byte n * 512; for a 1300-byte file, chunk 2 starts at 1024 and holds 276
      // bytes.
      int offset = chunkIndex * 512;
      int chunkSize = Math.min(512, data.length - offset);
      if (chunkSize < 0)
      {
         LOGGER.warn(new StringBuilder().append("Ignoring chunk index ").append(chunkIndex).append(" beyond end of ").append(state.label).toString());
         return;
      }

      System.arraycopy(data, offset, chunkBuffer, 0, chunkSize);
      buffer.write(chunkBuffer);
      send(address, DeliveryMode.NON_GUARANTEED, buffer);
   }

   private void sendPending(HostAddress address, SearchState state) throws IOException
   {
      if (state.items.size() > 0)
      {
         // weight accumulates the client's share on each call, and every full 542 buys one chunk,
         // with the rest carrying over. Example: distance 300 gives weight 300, then 600 on the
         // next call, which sends one chunk and leaves 58.
         state.weight += state.distance;
         if (state.weight > 542.0F)
         {
            int chunkCount = Math.min((int) (state.weight / 542.0F), state.items.size());
            state.weight -= chunkCount * 542;

            for (int index = 0; index < chunkCount; index++)
            {
               sendChunk(((Integer) state.items.remove(0)).intValue(), address, state);
            }
         }
      }
      else if (!state.visible)
      {
         ExposedByteStream buffer = DownloadManager.createMessage(MessageType2.SEND_COMPLETE);
         buffer.writeUnsignedBits(8, state.slot);
         LOGGER.info(new StringBuilder().append("DLFMHS sending send-complete to ").append(address).toString());
         send(address, DeliveryMode.GUARANTEED_ORDER, buffer);
         state.visible = true;
      }
   }

   private void allocateBandwidth()
   {
      List list = new ArrayList(downloads.values());

      // Clients are served in ClientComparator order, each from whatever budget the earlier ones
      // left.
      Collections.sort(list, new ClientComparator(this));

      float remaining = bandwidth / 30;
      for (int index = 0; index < list.size(); index++)
      {
         SearchState state = (SearchState) list.get(index);
         // Each client gets an even split of what remains, capped at 1.1 * bestDistance +
         // 6.6666665, and unused room passes on. Example: with budget 100 (bandwidth 3000) and
         // bestDistance 10 then 200, the first gets min(17.67, 50) = 17.67 and the second
         // min(226.67, 82.33) = 82.33.
         float share = remaining / (list.size() - index);
         float min = Math.min(1.1F * ((SearchState) list.get(index)).bestDistance + 6.6666665F, share);
         state.distance = min;
         remaining -= min;
      }
   }

   public void update()
   {
      // Reallocation runs only while a download exists, and at most once per 1000 units of
      // GameTimer.now().
      if ((downloads.size() > 0) && (GameTimer.now() - lastScheduleTime > 1000.0D))
      {
         lastScheduleTime = GameTimer.now();
         allocateBandwidth();
      }

      for (HostAddress address : (Set<HostAddress>)downloads.keySet())
      {
         try
         {
            sendPending(address, (SearchState) downloads.get(address));
         }
         catch (IOException ex)
         {
            LOGGER.error(ex, ex);
         }
      }

      // Removing through the iterator lets expired entries go during the loop without a
      // ConcurrentModificationException.
      for (Iterator iterator = fileProgress.entrySet().iterator(); iterator.hasNext();)
      {
         Map.Entry entry = (Map.Entry) iterator.next();
         String key = (String) entry.getKey();
         CountdownTimer value = (CountdownTimer) entry.getValue();
         value.tick();
         if (value.isExpired())
         {
            LOGGER.info(new StringBuilder().append("DLFMHS releasing file data for ").append(key).toString());
            fileCache.remove(key);
            iterator.remove();
         }
      }
   }

   @SneakyThrows
   CachedFile loadFile(String name)
   {
      CachedFile cached = (CachedFile) fileCache.get(name);
      if (cached == null)
      {
         byte[] bytes = IoUtils.readFile(resolveDataFile(name));
         cached = new CachedFile(this, bytes);

         LOGGER.info(new StringBuilder().append("DLFMHS caching file data for ").append(name).toString());
         fileCache.put(name, cached);
      }
      // Every access, cached or freshly read, restarts the file's expiry countdown.
      touchFile(name);
      return cached;
   }

   private File resolveDataFile(String name)
   {
      File file = new File(dataDir, name);
      // Both paths are made absolute and normalized so that '..' parts resolve before the prefix
      // test; a null dataDir means the working directory.
      Path base = (dataDir == null ? new File("") : dataDir).getAbsoluteFile().toPath().normalize();
      if (!file.getAbsoluteFile().toPath().normalize().startsWith(base))
      {
         throw new IllegalArgumentException(new StringBuilder().append("Invalid file name: ").append(name).toString());
      }
      return file;
   }

   private void touchFile(String name)
   {
      CountdownTimer timer = (CountdownTimer) fileProgress.get(name);

      if (timer == null)
      {
         timer = new CountdownTimer(defaultRate);
         fileProgress.put(name, timer);
      }
      timer.restart();
   }

}
