package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The client's side of routing header 70 (ServerPacketHandler is the server's): asks a server to
 * join with this game's version and the player's profile, follows the answer, loads the map the
 * server names and reports it loaded, answers keep-alives, and leaves. Each packet starts with
 * its PacketType.
 */
public class ClientLoginHandler extends Connection
{
   private static final Logger log = Logger.getLogger(ClientLoginHandler.class);

   private final AltitudeGame game;
   /** The server being joined or played on; null when none. */
   private HostAddress server;
   /** The scene state sent with the map being loaded. */
   private View pendingView;

   public ClientLoginHandler(AltitudeGame game)
   {
      this.game = game;
   }

   /** A packet of the given kind, ready for its body. */
   public static ExposedByteStream createPacket(PacketType type)
   {
      ExposedByteStream packet = new ExposedByteStream();
      packet.writeUnsignedBits(2, type.ordinal());
      return packet;
   }

   /** The kind of a packet made by createPacket. */
   public static PacketType readState(BitInputStream packet)
   {
      return PacketType.values()[packet.readBits(2)];
   }

   /**
    * Asks the server to let this player join. The server answers with JOIN.
    */
   public void addServer(HostAddress address)
   {
      server = address;
      // A game run inside the server is part of it and does not join over the network.
      if (game.isHeadless())
      {
         return;
      }
      try
      {
         ExposedByteStream packet = createPacket(PacketType.JOIN);
         packet.writeString(game.getLocalVersion().toString());
         VaporProfile.SERIALIZER.write(getLocalAccount(), packet);
         log.info("Joining " + address);
         send(address, DeliveryMode.GUARANTEED_ORDER, packet);
      }
      catch (Exception e)
      {
         log.error(e, e);
      }
   }

   /**
    * The account this game joins as: the logged-in one; a game without an account session (the
    * map editor's test play, which joins its own local server at once) joins as the nil account
    * at its own port.
    */
   public SessionClient getLocalAccount()
   {
      if (game.getSession() != null && game.getSession().getSession() != null)
      {
         return game.getSession().getSession().wrapUserInfo();
      }
      SessionClient account = new SessionClient();
      account.setVaporId(PlayerSlot.NIL_UUID);
      account.setSessionId(PlayerSlot.NIL_UUID);
      account.setNickName("Player");
      account.setAddress(new HostAddress(HostAddress.LOCALHOST, game.getOptions().getGraphics().getPort()));
      return account;
   }

   /**
    * Leaves the server.
    */
   public void removeServer(HostAddress address)
   {
      if (address == null || !address.equals(server))
      {
         return;
      }
      server = null;
      if (game.isHeadless())
      {
         return;
      }
      try
      {
         ExposedByteStream packet = createPacket(PacketType.DISCONNECT);
         send(address, DeliveryMode.GUARANTEED_ORDER, packet);
      }
      catch (Exception e)
      {
         log.error(e, e);
      }
   }

   /**
    * The scene state the server sent with the map being loaded; applied once the level is in play.
    */
   public void applyView()
   {
      if (pendingView != null)
      {
         View view = pendingView;
         pendingView = null;
         view.execute();
      }
   }

   /**
    * Tells the server the map is loaded, naming the map, so it starts the world updates.
    */
   public void sendTo(HostAddress address, ArchiveEntry map)
   {
      if (game.isHeadless())
      {
         return;
      }
      try
      {
         ExposedByteStream packet = createPacket(PacketType.LOAD);
         ArchiveEntry.CODEC.write(map, packet);
         send(address, DeliveryMode.GUARANTEED_ORDER, packet);
      }
      catch (Exception e)
      {
         log.error(e, e);
      }
   }

   @Override
   public void receive(HostAddress address, BitInputStream packet)
   {
      // Only the server being joined is listened to.
      if (server == null || !server.equals(address))
      {
         return;
      }
      try
      {
         switch (readState(packet))
         {
         case JOIN:
         {
            if (packet.readBoolean())
            {
               log.info("Joined " + address);
               game.getWorldState().beginWaiting(address);
            }
            else
            {
               String message = packet.readString();
               log.info("Join refused by " + address + ": " + message);
               server = null;
               game.getGameState().disconnect(message);
            }
            break;
         }
         case LOAD:
         {
            int loadId = packet.readBits(2);
            ArchiveEntry map = (ArchiveEntry) ArchiveEntry.CODEC.read(packet);
            View view = new View(game);
            view.read(packet);
            byte[] settings = new byte[packet.readBits(16)];
            packet.read(settings);
            game.getGameState().getStateManager().getTeamRules().deserializeState(settings);
            log.info("Loading " + map.getPath() + " for " + address);
            // The scene state belongs to the level being loaded: applied once it is in play.
            pendingView = view;
            game.getWorldState().beginLoading(address, loadId, map);
            break;
         }
         case DISCONNECT:
         {
            String message = packet.readString();
            log.info("Disconnected by " + address + ": " + message);
            server = null;
            game.getGameState().disconnect(message);
            break;
         }
         case KEEP_ALIVE:
         {
            game.getWorldState().resetIdleTime();
            send(address, DeliveryMode.GUARANTEED, createPacket(PacketType.KEEP_ALIVE));
            break;
         }
         }
      }
      catch (IOException e)
      {
         log.error(e, e);
      }
   }
}
