/*
 * Binary codec for GameSession. write stores the game id, the game key uuid and the user info in
 * that order, and read consumes the same three fields in the same order, so the two methods must
 * change together.
 */
package unnamed;

class ConfigSerializer implements ObjectCodec
{
    public GameSession read(BitInputStream r)
    {
        GameSession gr = new GameSession();
        gr.setGameId(r.readInt());
        gr.setGameKey(UuidSerializer.INSTANCE.read(r));
        gr.setUserInfo((SessionClient)VaporProfile.SERIALIZER.read(r));
        return gr;
    }

    public void write(GameSession o, BitOutputStream w)
    {
        w.writeInt(o.getGameId());
        UuidSerializer.INSTANCE.writeUuid(o.getGameKey(), w);
        SessionClient.SERIALIZER.write(o.getUserInfo(), w);
    }

    public void write(Object o, BitOutputStream w)
    {
        write((GameSession)o, w);
    }
}
