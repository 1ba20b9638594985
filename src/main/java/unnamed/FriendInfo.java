/*
 * Carries one user's state as a profile plus five flags, and converts it to and from a bit stream
 * through the nested codec exposed as serializer. The codec writes the profile through
 * VaporProfile.SERIALIZER, then the flags in a fixed order: friend, pending, online, squelched,
 * blocked. Read must take them in that same order, so reordering either side breaks the format.
 * Only squelched and blocked can change after construction.
 */
package unnamed;

/**
 * The friend server's word on one user (FRIEND_INFO): the user's profile (a GameListing for a
 * friend), whether the two are friends, whether a request is still pending, whether the user is
 * online, and whether this side squelched or blocked the user.
 */
public class FriendInfo
{
   /**
    * The codec has no fields, so this one instance is shared; callers cast the returned Object to
    * FriendInfo.
    */
   public static final ObjectCodec serializer = new Codec();

   private VaporProfile user;
   private boolean friend;
   private boolean pending;
   private boolean online;
   private boolean squelched;
   private boolean blocked;

   /**
    * Leaves user null and every flag false.
    */
   public FriendInfo()
   {
   }

   public FriendInfo(VaporProfile user, boolean friend, boolean pending, boolean online, boolean squelched, boolean blocked)
   {
      this.user = user;
      this.friend = friend;
      this.pending = pending;
      this.online = online;
      this.squelched = squelched;
      this.blocked = blocked;
   }

   public VaporProfile getUser()
   {
      return user;
   }

   public boolean isFriend()
   {
      return friend;
   }

   public boolean isPending()
   {
      return pending;
   }

   public boolean isOnline()
   {
      return online;
   }

   public boolean isSquelched()
   {
      return squelched;
   }

   public void setSquelched(boolean squelched)
   {
      this.squelched = squelched;
   }

   public boolean isBlocked()
   {
      return blocked;
   }

   public void setBlocked(boolean blocked)
   {
      this.blocked = blocked;
   }

   private static class Codec implements ObjectCodec
   {
      public Object read(BitInputStream in)
      {
         // The flags start right after however many bits the profile codec consumed.
         VaporProfile user = (VaporProfile) VaporProfile.SERIALIZER.read(in);
         boolean friend = in.readBoolean();
         boolean pending = in.readBoolean();
         boolean online = in.readBoolean();
         boolean squelched = in.readBoolean();
         boolean blocked = in.readBoolean();
         return new FriendInfo(user, friend, pending, online, squelched, blocked);
      }

      public void write(Object value, BitOutputStream out)
      {
         // A value that is not a FriendInfo throws ClassCastException here.
         FriendInfo info = (FriendInfo) value;
         VaporProfile.SERIALIZER.write(info.getUser(), out);
         out.writeBoolean(info.isFriend());
         out.writeBoolean(info.isPending());
         out.writeBoolean(info.isOnline());
         out.writeBoolean(info.isSquelched());
         out.writeBoolean(info.isBlocked());
      }
   }
}
