package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The server-list service's answer to a list request: the registered game servers, as LoadRequest
 * entries (address and name; players and map come from each server's own info).
 */
public class ServerListResponse
{
    public static final ObjectCodec CODEC = new Codec();

    private static final ListSerializer ENTRIES = new ListSerializer(LoadRequest.CODEC);

    private List servers = new ArrayList();

    public List getServers()
    {
        return servers;
    }

    public void setServers(List servers)
    {
        this.servers = servers;
    }

    private static class Codec implements ObjectCodec
    {
        public Object read(BitInputStream in)
        {
            ServerListResponse response = new ServerListResponse();
            response.setServers(ENTRIES.read(in));
            return response;
        }

        public void write(Object value, BitOutputStream out)
        {
            ENTRIES.write(((ServerListResponse) value).getServers(), out);
        }
    }
}
