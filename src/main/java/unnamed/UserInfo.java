/*
 * A username with an access level exposed as its group. The no-argument constructor leaves both
 * null, and the username cannot be changed after construction.
 */
package unnamed;

public class UserInfo {
   private String username;
   private AccessLevel accessLevel;

   public UserInfo() {
   }

   public UserInfo(String username) {
      this.username = username;
   }

   /**
    * Produces, for example, <username=`name', group=`null'> when no group is set, since appending
    * a null reference writes "null".
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("<");
      builder.append("username=`").append(this.username).append("\'");
      builder.append(", group=`").append(this.accessLevel).append("\'");
      builder.append(">");
      return builder.toString();
   }

   public String getUsername() {
      return this.username;
   }

   public AccessLevel getGroup() {
      return this.accessLevel;
   }

   public void setGroup(AccessLevel accessLevel) {
      this.accessLevel = accessLevel;
   }
}
