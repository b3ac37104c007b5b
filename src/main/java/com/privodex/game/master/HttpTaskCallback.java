/*
 * Receives the outcome of an HttpTask: the body text, which may be null after failed attempts, or
 * notice that the task was cancelled.
 */
package com.privodex.game.master;

public interface HttpTaskCallback {

    public void onCancelled();

    public void onResult(String data);

}
