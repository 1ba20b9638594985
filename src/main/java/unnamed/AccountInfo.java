/*
 * Extends the SessionClient data with a username, a private session id and a hardware-info
 * submission time, each with a plain getter and setter. The copy constructor copies the parent's
 * state and the username.
 */
package unnamed;

import java.util.UUID;

public class AccountInfo extends SessionClient
{
	protected String username;
	protected UUID privateSessionId;
	protected long hardwareInfoSubmissionTime;
   
   public AccountInfo()
   {
      super();
   }

   /**
    * Copy constructor
    */
   public AccountInfo(AccountInfo other)
   {
      super(other);
      username = other.username;
   }
   
   public String getUsername() {
      return username;
   }
   
   public void setUsername(String value) {
      username = value;
   }
   
   public UUID getPrivateSessionId() {
      return privateSessionId;
   }
   
   public void setPrivateSessionId(UUID value) {
      privateSessionId = value;
   }
   
   public long getHardwareInfoSubmissionTime() {
      return hardwareInfoSubmissionTime;
   }
   
   public void setHardwareInfoSubmissionTime(long value) {
      hardwareInfoSubmissionTime = value;
   }
   
   /**
    * @return a string representation of the object.
    */
   public String toString() {
      // The replace below drops the parent text's last character, whatever it is. The parent
      // string must not be empty, because an empty one makes the start index -1 and throws. For
      // example, "<a=1>" becomes "<a=1, username=..., privateSessionID=...,
      // hardwareInfoSubmissionTime=...>".
      StringBuilder b = new StringBuilder(super.toString());

      // trim off the final ">" from parent
      b.replace(b.length() - 1, b.length(), ""); 

      b.append(", username=").append(username);
      b.append(", privateSessionID=").append(privateSessionId);
      b.append(", hardwareInfoSubmissionTime=").append(hardwareInfoSubmissionTime);

      b.append(">");
      return b.toString();
   }
}
