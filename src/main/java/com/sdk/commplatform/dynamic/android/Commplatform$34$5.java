package com.sdk.commplatform.dynamic.android;

/**
 * Passes the captured login result string, with the owner's context and listener, on to
 * authSubExtPage.
 */
class Commplatform$34$5 implements Runnable {
    final Commplatform$34 owner;
    final String loginResultString;

    Commplatform$34$5(Commplatform$34 owner, String loginResultString) {
        this.owner = owner;
        this.loginResultString = loginResultString;
    }

    @Override
    public void run() {
        Commplatform.authSubExtPage(owner.commplatform, owner.context, loginResultString, owner.listener);
    }
}
