/*
 * Posted to the UI thread by CommplatformAuthSubExtCallback.authSubFailed, so the authSubExt page
 * opens on that thread. The failure message is fixed when the task is created, not read back from
 * the owner.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Passes the captured server message, with the owner's context and listener, on to
 * authSubExtPage.
 */
class CommplatformAuthSubExtFailedTask implements Runnable {
    final CommplatformAuthSubExtCallback owner;
    final String message;

    CommplatformAuthSubExtFailedTask(CommplatformAuthSubExtCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Commplatform.authSubExtPage(owner.commplatform, owner.context, message, owner.listener);
    }
}
