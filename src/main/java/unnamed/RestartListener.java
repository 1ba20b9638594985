/*
 * Handles the update dialog's answer. On "Restart" it schedules a DelayedTask to run at exit, and
 * then every answer ends the app through onExit.
 */
package unnamed;

import com.install4j.api.Util;

class RestartListener implements EventListener {

	final UpdateScreen owner;
	
	RestartListener(UpdateScreen updateScreen) {
		this.owner = updateScreen;
	}

	public void onEvent(MessageDialog dialog,Object event,String actionCommand,int i) {
		boolean restartOnShutdown = false;
		if (Util.isWindows() || Util.isMacOS())
			restartOnShutdown=true;
		
		
		if (actionCommand.equals("Restart")) {
			DelayedTask delayedRestartTask = new DelayedTask(this,restartOnShutdown);
			
			// On Windows and macOS the task runs as a JVM shutdown hook; elsewhere it is
			// registered with the app context.
			if (restartOnShutdown) {
				Runtime.getRuntime().addShutdownHook(new Thread(delayedRestartTask));
			} else {
				owner.app.getContext().addShutdownHook(delayedRestartTask);
			}
		}
		
		owner.app.getContext().onExit();
	}
}
