/*
 * Declares two callbacks: one holding work to perform and one for its completion.
 */
package com.dravaren.talkingpandafree;

public interface IAsyncCallback {
	public void workToDo();
	public void onComplete();
}
