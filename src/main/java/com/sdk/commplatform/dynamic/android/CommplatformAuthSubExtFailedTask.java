package com.sdk.commplatform.dynamic.android;

/**
 * Passes the captured login result string, with the owner's context and listener, on to
 * authSubExtPage.
 */
class CommplatformAuthSubExtFailedTask implements Runnable {
    final CommplatformAuthSubExtCallback owner;
    final String loginResultString;

    CommplatformAuthSubExtFailedTask(CommplatformAuthSubExtCallback owner, String loginResultString) {
        this.owner = owner;
        this.loginResultString = loginResultString;
    }

    @Override
    public void run() {
        Commplatform.authSubExtPage(owner.commplatform, owner.context, loginResultString, owner.listener);
    }
}
