/*
 * Shows a window saying the video driver must be updated. The constructor builds every Swing part,
 * shows a waiting layout with an indeterminate progress bar and disabled buttons, and starts a
 * daemon HardwareInfoThread. showDriverInstructions later rebuilds the same main panel from the
 * hardwareInfo text: it enables the buttons and shows either driver details with web search links
 * or a fallback message. The two show methods clear the main panel and each helper clears its own
 * panel, so layouts can be rebuilt on the same components.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

public class DriverProblemFrame {
	static final Logger log = Logger.getLogger(DriverProblemFrame.class);
	/**
	 * These three tooltip delays are copied from the shared ToolTipManager once, when the class
	 * loads.
	 */
	static final int initialDelay;
	static final int dismissDelay;
	static final int reshowDelay;
	JFrame frame;
	private JPanel mainPanel;
	private JPanel htmlPanel;
	JEditorPane infoPane;
	private JPanel progressPanel;
	private JProgressBar progressBar;
	private JPanel buttonPanel;
	private JButton hardwareButton;
	private JButton reportButton;
	private JButton exitButton;
	/**
	 * Raw hardware report text; it must be set before showDriverInstructions parses it.
	 */
	protected String hardwareInfo;
	protected ByteArrayOutputStream logBuffer;

	public DriverProblemFrame(Image image) {
		// Runs first because every later step uses the frame, panels and buttons it creates.
		buildComponents();
		if (image != null) {
			frame.setIconImage(image);
		}

		showAnalyzingState();
		startHardwareScan();
		addListeners();
		// Packing after the waiting layout is in place sizes the window to that layout.
		packAndCenter();
		frame.setVisible(true);
		// Iconify and restore to bring the window to the front
		frame.setState(1);
		frame.setState(0);
		frame.requestFocus();
	}

	void packAndCenter() {
		frame.pack();
		// A null reference centers the window on the screen.
		frame.setLocationRelativeTo(null);
	}

	private void startHardwareScan() {
		Thread thread = new HardwareInfoThread(this, "Gather hardware info thread");
		// As a daemon thread it does not keep the JVM alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	protected void showDriverInstructions() {
		// A null parse result selects the fallback message below instead of the driver details.
		HardwareInfo info = HardwareInfo.parseHardwareInfo(hardwareInfo);
		mainPanel.removeAll();
		layoutInfoPane();
		layoutButtons();
		hardwareButton.setEnabled(true);
		reportButton.setEnabled(true);
		// A report naming no hardware (no lshw or dxdiag, or unreadable) gives no search links.
		infoPane.setText(info != null ? describeDrivers(info) : "<html><body>You must update your Video Driver to play Altitude.<br><br>"
				+ "Your hardware could not be identified: View Hardware Details shows what was found.<br>");
		layoutInstructions();
	}

	private String describeDrivers(HardwareInfo info) {
		String googleSystem = "";

		try {
			// URLEncoder.encode rejects null, so the manufacturer, model and card name must be
			// non-null. Spaces become plus signs: "Big Box" and "Model 7" give
			// q=Big+Box+Model+7+drivers.
			googleSystem = "http://www.google.com/search?q=" + URLEncoder.encode(info.getSystemManufacturer(), "UTF-8") + "+" + URLEncoder.encode(info.getSystemModel(), "UTF-8") + "+drivers";
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected; if it were reached, the
			// link would stay an empty string.
			log.error(e, e);
		}

		String googleCard = "";

		try {
			googleCard = "http://www.google.com/search?q=" + URLEncoder.encode(info.getGraphicsCardName(), "UTF-8") + "+drivers";
		} catch (UnsupportedEncodingException e) {
			log.error(e, e);
		}

		StringBuilder htmlBuilder = new StringBuilder("<html><body>You must update your Video Driver to play Altitude.<br><br>");
		htmlBuilder.append("Searching the internet for your system manufacturer and model should bring up an official website with links to several drivers.<br>The driver you are interested in will be labeled either Video, Display, or Graphics:<br>");
		htmlBuilder.append("<b>System Manufacturer:</b> ").append(info.getSystemManufacturer()).append("<br>");
		htmlBuilder.append("<b>System Model Number:</b> ").append(info.getSystemModel()).append("<br>");
		htmlBuilder.append("<a href=\"").append(googleSystem).append("\">").append(googleSystem).append("</a><br>");
		htmlBuilder.append("<br>");
		htmlBuilder.append("Alternatively you can try searching directly by your video card model:<br>");
		htmlBuilder.append("<b>Video Card Manufacturer:</b> ").append(info.getGraphicsCardManufacturer()).append("<br>");
		htmlBuilder.append("<b>Video Card Model:</b> ").append(info.getGraphicsCardName()).append("<br>");
		htmlBuilder.append("<a href=\"").append(googleCard).append("\">").append(googleCard).append("</a><br>");
		htmlBuilder.append("<br>");
		htmlBuilder.append("<b>Operating System:</b> ").append(info.getOsName()).append("<br>");
		htmlBuilder.append("<br>");
		return htmlBuilder.toString();
	}

	private void layoutInstructions() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets.set(4, 4, 4, 4);
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = 1;
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gbc.gridwidth = 0;
		gbc.anchor = 18;
		// Fill BOTH, weight 1 on both axes and the NORTHWEST anchor let the text panel take all
		// spare space.
		mainPanel.add(htmlPanel, gbc);
		++gbc.gridy;
		// 14 is SOUTHEAST and fill 0 is NONE, so the button row keeps its size at the bottom
		// right. Its weighty of 0 leaves the extra height to the text panel.
		gbc.anchor = 14;
		gbc.fill = 0;
		gbc.gridheight = 0;
		gbc.weighty = 0.0D;
		mainPanel.add(buttonPanel, gbc);
		// Queues a RepaintTask to run on the event thread after the current event, once the panels
		// have been swapped.
		SwingUtilities.invokeLater(new RepaintTask(this));
	}

	private void showAnalyzingState() {
		mainPanel.removeAll();
		layoutInfoPane();
		showProgress();
		layoutButtons();
		// Both buttons stay disabled until showDriverInstructions turns them on.
		hardwareButton.setEnabled(false);
		reportButton.setEnabled(false);
		infoPane.setText("<html><body>You must update your Video Driver to play Altitude. Please wait while we analyze your hardware.</body></html>");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets.set(4, 4, 4, 4);
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = 1;
		gbc.weightx = 1.0D;
		// Unlike the final layout, the text panel gets no vertical weight here, so the progress
		// and button rows keep their positions.
		gbc.weighty = 0.0D;
		gbc.gridwidth = 0;
		mainPanel.add(htmlPanel, gbc);
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		++gbc.gridy;
		mainPanel.add(progressPanel, gbc);
		++gbc.gridy;
		gbc.anchor = 14;
		gbc.fill = 0;
		gbc.gridheight = 0;
		mainPanel.add(buttonPanel, gbc);
	}

	/**
	 * Clearing first lets this run again without duplicating buttons; each gridx step puts the
	 * next button to the right in one row.
	 */
	private void layoutButtons() {
		buttonPanel.removeAll();
		GridBagConstraints buttongbc = new GridBagConstraints();
		buttonPanel.add(hardwareButton, buttongbc);
		++buttongbc.gridx;
		buttonPanel.add(reportButton, buttongbc);
		++buttongbc.gridx;
		buttonPanel.add(exitButton, buttongbc);
	}

	private void showProgress() {
		progressPanel.removeAll();
		GridBagConstraints progresspanelgbc = new GridBagConstraints();
		progresspanelgbc.fill = 1;
		progresspanelgbc.weighty = 1.0D;
		progresspanelgbc.gridwidth = 0;
		progressPanel.add(progressBar, progresspanelgbc);
		// Indeterminate because the scan reports no amount of progress.
		progressBar.setIndeterminate(true);
	}

	private void layoutInfoPane() {
		htmlPanel.removeAll();
		GridBagConstraints htmlPanelConstraints = new GridBagConstraints();
		htmlPanelConstraints.fill = 1;
		htmlPanelConstraints.weightx = 1.0D;
		htmlPanelConstraints.weighty = 1.0D;
		htmlPanelConstraints.gridwidth = 0;
		htmlPanelConstraints.gridheight = 0;
		htmlPanel.add(infoPane, htmlPanelConstraints);
	}

	private void buildComponents() {
		frame = new JFrame("Video driver problem detected - Altitude");
		// 3 is EXIT_ON_CLOSE, so closing this window ends the whole JVM.
		frame.setDefaultCloseOperation(3);
		mainPanel = new JPanel(new GridBagLayout());
		frame.getContentPane().add(mainPanel);
		htmlPanel = new JPanel(new GridBagLayout());
		infoPane = new JEditorPane("text/html", "");
		JPopupMenu htmlMenu = new JPopupMenu();
		JMenuItem htmlCopyItem = new JMenuItem("Copy");
		htmlCopyItem.addActionListener(new CopySelectionListener2(this));
		htmlMenu.add(htmlCopyItem);
		infoPane.addMouseListener(new PopupTriggerListener(this, htmlMenu));
		infoPane.setBackground(htmlPanel.getBackground());
		// A JEditorPane fires hyperlink events only while not editable, so this line lets
		// HyperlinkHandler receive link clicks.
		infoPane.setEditable(false);
		infoPane.addHyperlinkListener(new HyperlinkHandler(this));
		progressPanel = new JPanel(new GridBagLayout());
		progressBar = new JProgressBar();
		progressBar.setString("  Gathering hardware information ");
		progressBar.setStringPainted(true);
		buttonPanel = new JPanel();
		hardwareButton = new JButton("View Hardware Details");
		hardwareButton.setMnemonic('d');
		reportButton = new JButton("Report Bug");
		reportButton.setToolTipText("Report this problem to Example Studios");
		reportButton.setMnemonic('r');
		exitButton = new JButton("Exit");
		exitButton.setMnemonic('x');
	}

	/**
	 * Writes a section header through LogCollector, then the line and a newline, encoded with the
	 * platform default charset.
	 */
	static void writeLine(ByteArrayOutputStream out, String line, String section) {
		LogCollector.writeHeader(out, section);

		try {
			out.write(line.getBytes());
			out.write("\n".getBytes());
		} catch (IOException e) {
			// The catch is required because OutputStream.write(byte[]) declares IOException.
			log.error(e, e);
		}

	}

	private void addListeners() {
		hardwareButton.addActionListener(new HardwareDetailsListener(this));
		reportButton.addActionListener(new ShowDialogListener(this));
		exitButton.addActionListener(new CloseWindowListener(this));
	}

	static {
		initialDelay = ToolTipManager.sharedInstance().getInitialDelay();
		dismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
		reshowDelay = ToolTipManager.sharedInstance().getReshowDelay();
	}
}
