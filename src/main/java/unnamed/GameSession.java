/*
 * Mutable holder for a session client, a UUID game key and an integer game id, with a
 * ConfigSerializer exposed as SERIALIZER.
 */
package unnamed;

import java.util.UUID;

/**
 * Holds the user info, key and id of a game.
 */
public class GameSession {
    public static final ObjectCodec SERIALIZER = new ConfigSerializer();

    private SessionClient userInfo;
    /**
     * Null until setGameKey is called, just as userInfo stays null; gameId defaults to 0.
     */
    private UUID gameKey;
    private int gameId;

    public SessionClient getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SessionClient userInfo) {
        this.userInfo = userInfo;
    }

    public UUID getGameKey() {
        return gameKey;
    }

    public void setGameKey(UUID gameKey) {
        this.gameKey = gameKey;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * Produces a form such as <userInfo=`...', gameKey=`...', gameId=`7'>, printing null for any
     * unset object field.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("<");
        result.append("userInfo=`").append(this.userInfo).append("'");
        result.append(", gameKey=`").append(this.gameKey).append("'");
        result.append(", gameId=`").append(this.gameId).append("'");
        result.append(">");
        return result.toString();
    }
}
