package com.brinotix.mediamanager.datalayer.gui.callback;

/**
 * Lets a finished task notify its owner so the next one can be started or all stopped.
 */
public interface AsyncTaskCallback {
	/**
	 * Method that allows to the parent call another thread
	 * whe this task go ro Postexecute State.
	 * @param contentServer is true when this task cannot communicate with a server
	 * in order to stop all task relationed with this callback. if is true stop the other
	 * task, if is false only stop this task.
	 */
	public void callAnotherOne(boolean contentServer);
	
}
