// Stand-in for the U8 framework (the host): receives the outcome of a subscription recovery.
package com.u8.sdk.ad;

public interface RecoverySubListener {
    void onRecoverySubSuccess();

    void onRecoverySubFail();
}
