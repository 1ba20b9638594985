/*
 * Lets the level editor play its current level in the game and then return to editing, all on the
 * calling thread. runGameTest suspends the editor window and its GL context, writes the level to a
 * temporary file, starts a local game server on a daemon thread and runs a game client against it,
 * then restores the editor. suspendEditor saves the frame's title, location and size in fields and
 * resumeEditor puts them back, so the two must run in that order.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Pbuffer;

public class GlContextSwitcher {

    private final LevelEditor host;
    private String savedTitle;
    private Point savedLocation;
    private Dimension savedSize;
    
    public GlContextSwitcher(LevelEditor host) {
        this.host = host;
    }
    
    private void suspendEditor() {
        JFrame frame = host.getMainWindow().getFrame();
        
        savedTitle = frame.getTitle();
        savedLocation = frame.getLocation();
        savedSize = frame.getSize();
        try {
            // A failed buffer swap is only logged, so the test still starts.
            host.getCanvas().swapBuffers();
        } catch (LWJGLException ex) {
            log.error(ex, ex);
        }

        frame.setTitle("Test In Progress; Close Game To Resume Editing");
        // GL state is reset and the shared resources notified before the game creates its own
        // context, and again in resumeEditor before the editor's context is made current.
        GLState.reset();
        // The shared resources' textures and fonts belong to the editor's context, not the game's.
        host.getMainWindow().getResources().notifyStages();
        
    }
    
    private void resumeEditor() {
        GLState.reset();
        host.getMainWindow().getResources().notifyStages();
        // LWJGL leaves its own X connection unflushed after destroying the game's window, which
        // then stays on screen holding the pointer; this GLX query on that connection flushes it.
        Pbuffer.getCapabilities();
        log.info("<<<<<<< Reclaiming editor GL context");
        JFrame frame = host.getMainWindow().getFrame();
        
        frame.setTitle(savedTitle);
        frame.setLocation(savedLocation);
        frame.setSize(savedSize);
        
        try {
            // The editor's canvas context becomes current only after the frame is restored; a
            // failure here is logged, not thrown.
            host.getCanvas().makeCurrent();
        } catch (LWJGLException ex) {
            log.error(ex, ex);
        }
        
    }
    
    private File writeTestFile() throws IOException {
        PacketWriter stream = new PacketWriter();
        host.writeLevel(stream);

        // The level is written next to the editor's level file as _test.tmp; launchGameTest
        // deletes it afterwards.
        File parentFile = new File(host.getLevelFile().getParentFile(), "_test.tmp");
        
        IoUtils.writeFile(stream.toByteArray(), parentFile);
        
        return parentFile;
        
        
    }
    
    private GameServer2 createServerContext(int serverPort, LevelSource mapSource) {
        // No update information is supplied to the server config.
        ServerConfig config = new ServerConfig((UpdateInfo) null);
        config.getServer().getAdvanced().setResources(host.getMainWindow().getResources());
        config.setPort(serverPort);
        // A local test server: no account-service login, no public listing.
        config.setLanServer(true);
        config.getServer().getAdvanced().setMapSource(mapSource);
        
        // The map list and the rotation both hold the single name test.
        config.setMapList(CollectionUtils.listOf("test"));
        config.setMapRotationList(CollectionUtils.listOf("test"));
        
        GameServer2 server = new GameServer2(config);
        
        // The server runs on a daemon thread, so it does not keep the JVM alive by itself.
        ThreadUtil.startDaemon(server);
        
        return server;
    }
    
    private AltitudeGame createGameContext(int serverPort, int clientPort, LevelSource mapSource) {
        SettingsBundle cfg2;
        try {
            cfg2 = (SettingsBundle) XmlUtil.load(AltitudeGame.optionsFile,
                    SettingsBundle.defaults);
        } catch (Exception ex) {
            log.error("Failed to load options");
            log.error(ex, ex);
            // If the saved options cannot be loaded, a default SettingsBundle is used so the test
            // can still run.
            cfg2 = new SettingsBundle();
        }
        
        // The client uses the port one above the server's, 31001 for the fixed 31000, and connects
        // to the server on localhost.
        cfg2.getGraphics().setPort(clientPort);
        
        AdvancedSettings adv = cfg2.getAdvanced();
        adv.setResources(host.getMainWindow().getResources());
        adv.setLinkSettings((LinkSettings) null);
        adv.setServerAddress(new HostAddress(HostAddress.LOCALHOST, serverPort));
        adv.setMapSource(mapSource);
        
        return new AltitudeGame(cfg2);
    }
    
    private void launchGameTest() {
        // Fixed port shared by every test run; the client takes the next one.
        final int serverPort = 31000;
        
        try {
            File levelFile = writeTestFile();
            
            LevelSource mapSource = new LevelSource();
            mapSource.setFile(levelFile);
            
            GameServer2 server = createServerContext(serverPort, mapSource);
            
            try {
	            AltitudeGame game = createGameContext(serverPort, serverPort + 1, mapSource);
	            
	            log.info(">>>>>>> Initializing game GL context");
	            
	            AltitudeGame.runGame(game);
            } finally {
            	server.stop();
            	levelFile.delete();
           	}
        } catch (Exception ex) {
            // Any failure, including writing the file or starting the server, is logged and
            // swallowed, so runGameTest still goes on to resumeEditor.
            log.error(ex, ex);
        }

    }
    
    public void runGameTest() {
        suspendEditor();
        launchGameTest();
        resumeEditor();
    }
    
    
    private static final Logger log = Logger.getLogger(GlContextSwitcher.class);
    
}
