/*
 * Shows a centred update window with a cancel button, a progress bar and a row of labels, and
 * takes update status callbacks. onProgress splits each stage description into words, one label
 * per word placed left to right, and sets the bar to the done share; onComplete shows the outcome,
 * disables cancel and opens a modal restart dialog. relaunch starts the relauncher with arguments
 * built for the chosen launch option.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UpdateScreen implements StatusListener2
{
	private static final Logger LOG = Logger.getLogger(UpdateScreen.class);

	final ServerConnection3 app;
	
	private FocusableWindow window;
	private WidgetContainer panel;
	
	private List<LabelComponent> labels = new ArrayList<LabelComponent>();
	private StripedBar progressBar;
	private TextField cancelButton;
	
	public UpdateScreen(ServerConnection3 main)
	{
		this.app = main;
		
		buildWindow();
		addCancelListener();
		cancelButton.setEnabled(true);
		// Centres the window on a 1024 by 768 area.
		window.setLocation((1024 - window.getWidth()) / 2, (768 - window.getHeight()) / 2);
		
		window.setVisible(true);
		window.setEnabledFlag(true);
		window.requestFocus();
	}
	
	private LabelComponent createLabel()
	{
		LabelComponent label = panel.addLabel(".", 0, 0);
		label.resize(label.getPreferredSize());
		return label;
	}
	
	private void buildWindow()
	{
		window = new FocusableWindow(null, "Downloading Update");
		panel = window.addContainer(0, 0);
		
		labels.add(createLabel());
		((LabelComponent)labels.get(0)).setText("Connecting...");
		
		progressBar = panel.addProgressBar(0,0);
		cancelButton = panel.addButton("Cancel and Exit", 0, 0);
		
		panel.setSkin(Layout.getWindowSkinParts(), Layout.getWindowSkinConstraints());
		
		int width = 400;
		int y = 0;
		int padding = Layout.getPadding();
		
		// Layout stacks downward in a 400-wide panel: the cancel button aligned right, then the
		// bar, then the first label, each below the last with padding.
		cancelButton.setLocation(width - cancelButton.getWidth() - padding, y + padding);
		y = y + (padding + cancelButton.getHeight());
		
		progressBar.setLocation(padding, y + padding);
		progressBar.setSize(width - 2*padding, 28);
		y = y + (padding + progressBar.getHeight());
		
		((LabelComponent)labels.get(0)).setLocation(padding, y + padding);
		((LabelComponent)labels.get(0)).resize(((LabelComponent)labels.get(0)).getPreferredSize());
		
		y = y + (padding + ((LabelComponent)labels.get(0)).getHeight()) + padding;
		
		// The window adds its border to the laid-out height and width, and the panel is then sized
		// to the content area.
		window.setSize(width + window.getBorderSize().width, y + window.getBorderSize().height);
		panel.resize(window.getContentSize());
	}
	
	public void addCancelListener()
	{
		cancelButton.addListener(new MenuButtonListener2(this));
	}
	
	public void onError(String s)
	{
		LOG.info("Update Error: "+s);
	}
	
	public void onInfo(String s)
	{
		LOG.info("Update Info: "+s);
	}
	
	public void onProgress(UpdateStage stage, int done, int total)
	{
		String[] words = stage.describeProgress(done, total).split(" ");
		
		while(labels.size() < words.length) labels.add(createLabel());
		
		// At the start of a stage every label shrinks to 2 pixels wide, so widths from the
		// previous stage leave no gaps.
		if(done == 0) for(LabelComponent label : labels) label.setSize(2, label.getPreferredSize().height);
		
		for(int index = 0; index < labels.size(); index++)
		{
			LabelComponent label = labels.get(index);
			if(index < words.length)
			{
				label.setText(new StringBuilder(String.valueOf(words[index])).append(" ").toString());
				Dimension dimension = label.getPreferredSize();
				// Labels only grow, with 4 pixels of slack, so a word getting shorter during a
				// stage does not shift the words after it.
				if(dimension.width > label.getCurrentSize().width)
				{
					label.setSize(dimension.width + 4, dimension.height);
				}
			}
			else label.setText("");
		}
		
		// Words flow right from the first label's position, each label placed after the previous
		// one's width.
		int x = ((LabelComponent)labels.get(0)).getLocation().x;
		int y = ((LabelComponent)labels.get(0)).getLocation().y;
		
		for(LabelComponent label : labels)
		{
			label.setLocation(x, y);
			x += label.getCurrentSize().width;
		}
		
		// Example: 3 of 8 done gives 37.5, which rounds to 38.
		progressBar.setValue(Math.round((float)100 * (float)done / (float)total));
		
		if(done == total) LOG.info(stage.toString()+" complete!");
	}
	
	public void onComplete(boolean success)
	{
		LOG.info("update complete: success="+success);
		String s = "Update Complete";
		if(success) s += "!";
		else s += " - Problems Detected";
		
		for(LabelComponent label : labels) label.setText("");
		((LabelComponent)labels.get(0)).setText(s);
		((LabelComponent)labels.get(0)).resize(((LabelComponent)labels.get(0)).getPreferredSize());
		
		progressBar.setValue(100);
		cancelButton.setEnabled(false);
		
		onInfo(s);
		showRestartDialog();
		window.setEnabledFlag(false);
	}
	
	private static final File WORKING_DIR = new File(".");
	private void showRestartDialog()
	{
		// Restart and Exit are offered only when a relauncher file resolves in the working
		// directory; otherwise there is a single Ok.
		final boolean exists = ApplicationLauncher.resolveAppFile(WORKING_DIR, "relauncher").exists();
		String info = "Restart";
		int key = 0x52;
		RestartListener listener = new RestartListener(this);
		
		// key codes of 'R', 'X' and 'O'
		String[] buttons =  exists ? new String[]{"Restart", "Exit"} : new String[]{"Ok"};
		int[] keys =  exists ? new int[]{0x52, 0x58} : new int[]{0x4f};
		MessageDialog dialog = new MessageDialog(window, "Restart Altitude to play the new version.", "Update Complete", DialogType.INFORMATION, listener, buttons, keys, null);
		dialog.setModal(true);
		dialog.show();
	}
	
	public static void relaunch(int launchOption)
	{
		LOG.info("Relaunching Altitude");
		try
		{
			final String[] args = ProcessArgs.buildArgs(launchOption, WORKING_DIR, "altitude", new String[0]);
			ApplicationLauncher.launchApp(WORKING_DIR, "relauncher", args);
			ThreadUtil.sleep(100);
		}
		catch(final Throwable t)
		{
			LOG.error("Error relaunching Altitude");
			LOG.error(t, t);
		}
	}
}
