/*
 * Client for a validation server. Packets are accepted only from the server address in the server
 * list and are decoded by CommandProtocol with the key store's public key. Packets from other
 * senders are dropped with a warning listing the known servers. Results arrive through onJoin and
 * onMessage and go to every registered listener. awaitResponse sends a request, then blocks until
 * onMessage or onMessageSent signals the lock or the timeout passes. setServerList must be called
 * before connect, disconnect or awaitResponse.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidationClient extends Connection implements ConnectionListener
{
    private static final Logger LOG = Logger.getLogger(ValidationClient.class);
    private PublicKey publicKey;
    private List listeners = new ArrayList();
    private ServerList serverList;
    /**
     * Latest Preferences result from onMessage or onMessageSent. It is never cleared, so after a
     * timeout it still holds the previous result or null.
     */
    private Preferences lastResult;
    private Object lock = new Object();

    public ValidationClient()
    {
    }

    /**
     * The no-argument constructor leaves publicKey null; this one takes it from the certificate
     * under the alias "UserValidationPublicKey".
     */
    public ValidationClient(final KeyStore keyStore) throws KeyStoreException
    {
        publicKey = keyStore.getCertificate("UserValidationPublicKey").getPublicKey();
    }

    @Override
    public void receive(final HostAddress address, final BitInputStream packet)
    {
        // Compares the sender with the current server address; a missing server list or address
        // also drops the packet.
        if(serverList != null && serverList.getServerAddress() != null && serverList.getServerAddress().equals(address))
        {
            CommandProtocol.readCommand(this, address, packet, publicKey);
        }
        else
        {
            LOG.warn("Dropping packet from " + address + " because it's not a known server IP.");
            // Print the list of known authentication servers
            if(serverList != null)
            {
                final List addresses = serverList.getKnownServers();
                LOG.warn("Known servers are :");
                for(HostAddress address1 : (List<HostAddress>) addresses)
                {
                    LOG.warn(address1);
                }
            }
        }
    }

    public void onError(final HostAddress address, final byte sessionId, final Exception ex)
    {
        LOG.error(ex, ex);
    }

    public void onStart()
    {

    }

    public void onStatusChange(final byte statusCode)
    {
        final StringBuffer buf = new StringBuffer();
        buf.append("Invalid command ");
        buf.append(statusCode);
        buf.append(".");
        Exception ex = new Exception(buf.toString());
        LOG.error(ex, ex);
    }

    public void onJoin(final HostAddress address, final AuthResult result)
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            // The size is taken before each call so that a listener removing itself does not cause
            // the next one to be skipped. With [A, B, C], if A removes itself the list becomes [B,
            // C], and i drops back to -1 and then 0, so B runs next.
            final int count = listeners.size();
            ((EventListener2) listeners.get(i)).onEvent(address, result);

            if(count > listeners.size())
            {
                i--;
            }
        }
    }

    public void addListener(final EventListener2 listener)
    {
        // Removing first prevents duplicates; re-adding a listener that is already present moves
        // it to the end.
        removeListener(listener);
        listeners.add(listener);
    }

    public void removeListener(final EventListener2 listener)
    {
        listeners.remove(listener);
    }

    public void validate(final Identity identity)
    {
        if(serverList == null)
        {
            // Without a server list, the failure goes synchronously to the listeners through
            // onJoin, flagged invalid for user, game and ownership.
            final AuthResult authResult = new AuthResult();
            authResult.setMessage("Cannot validate: not connected to Vapor");
            authResult.setUserInfo(identity.getUserInfo());
            authResult.setUserValid(false);
            authResult.setGameValid(false);
            authResult.setUserOwnsGame(false);

            onJoin(identity.getUserInfo().getAddress(), authResult);
        }
        else
        {
            CommandProtocol.sendValidateUser(this, serverList.getServerAddress(), identity);
        }
    }

    public void connect()
    {
        CommandProtocol.sendRequestFreeKey(this, serverList.getServerAddress());
    }

    public void disconnect()
    {
        CommandProtocol.sendRequestFreeKeyInfo(this, serverList.getServerAddress());
    }

    public void awaitResponse()
    {
        disconnect();

        synchronized(this.lock)
        {
            try
            {
                // Returns after a notify from a response or after AUTH_TIMEOUT_MILLIS, whichever
                // comes first. An interrupt is logged and also ends the wait.
                lock.wait(UdpAuthClient.AUTH_TIMEOUT_MILLIS);
            }
            catch(InterruptedException ex)
            {
                LOG.error(ex.toString(), ex);
            }
        }
    }

    public void setServerList(final ServerList serverList)
    {
        this.serverList = serverList;
    }

    public Preferences getLastResult()
    {
        return lastResult;
    }

    public void onMessage(final HostAddress address, final BitInputStream packet, final Preferences result)
    {
        lastResult = result;

        synchronized(this.lock)
        {
            lock.notifyAll();
        }

        for(int i = 0; i < listeners.size(); i++)
        {
            // Same removal-safe iteration as in onJoin.
            final int count = listeners.size();
            ((EventListener2) listeners.get(i)).onEvent(address, result);

            if(count > listeners.size())
            {
                i--;
            }
        }
    }

    public void onMessageSent(final HostAddress address, final BitInputStream packet, final Preferences result)
    {
        lastResult = result;

        synchronized(this.lock)
        {
            lock.notifyAll();
        }
    }
}
