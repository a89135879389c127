package com.brinotix.mediamanager.configuration;

/**
 * Overall state of the application; CRASHED when the previous run ended in a crash.
 */
public enum ApplicationState {
	/**
	 * ordinal() follows this order: STARTING 0, RUNNING 1, CRASHED 2.
	 */
	STARTING, RUNNING, CRASHED
}
