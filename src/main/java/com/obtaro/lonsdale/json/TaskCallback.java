/*
 * Receives the TaskResult built once a background task finishes.
 */
package com.obtaro.lonsdale.json;

public interface TaskCallback {
	public void taskCallback(TaskResult result);
}
