/*
 * Adapts HttpTask outcomes to a UserProfileCallback. A body is parsed into a UserProfile and
 * cancellation yields null. In both cases the owner's task reference is cleared, so cancelFetch
 * then returns false.
 */
package com.privodex.game.master;

class ProfileRequestCallback implements HttpTaskCallback {

    private final UserProfileCallback callback;
    final UserProfileFetcher owner;

    ProfileRequestCallback(UserProfileFetcher owner, UserProfileCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCancelled() {
        callback.onUserInfo(null);
        owner.task = null;
    }

    @Override
    public void onResult(String data) {
        UserProfile user = UserProfile.fromJson(data);
        callback.onUserInfo(user);
        owner.task = null;
    }
}
