/*
 * Commands of a game-server login exchange. isRecoverable marks the parser states INVALID_COMMAND,
 * EOF and CORRUPT as unrecoverable and every other constant as recoverable.
 */
package unnamed;

public enum NetworkCommand {
   INVALID_COMMAND,
   EOF,
   CORRUPT,
   GAME_SERVER_HELLO,
   GAME_SERVER_KEEP_LOGGEDIN,
   GAME_SERVER_HELLO_RESPONSE,
   GAME_SERVER_KEEP_LOGGEDIN_RESPONSE;

   public static boolean isRecoverable(NetworkCommand command) {
      boolean recoverable = true;
      switch(command) {
      case INVALID_COMMAND:
         recoverable = false;
         break;
      case EOF:
         recoverable = false;
         break;
      case CORRUPT:
         recoverable = false;
      }

      return recoverable;
   }
}
