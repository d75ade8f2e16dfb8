package com.sdk.commplatform.dynamic.android;

    /**
     * Reports a failed balance query on the UI thread as -1 with no data.
     */
    class Commplatform$31$2 implements Runnable {
        final Commplatform$31 owner;

        Commplatform$31$2(Commplatform$31 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.listener.callback(-1, null);
        }
    }
