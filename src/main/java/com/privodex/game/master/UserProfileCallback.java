package com.privodex.game.master;

/**
 * Receives null when the request is cancelled or the response does not parse.
 */
public interface UserProfileCallback {

    public void onUserInfo(UserProfile user);

}
