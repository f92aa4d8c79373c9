/*
 * Checks the stored account and, when it needs its primary school switched, asks the account to
 * carry out the profile change, logging which branch was taken. The scheduled flag is set and
 * cleared only by schedule and cancel; run never reads it.
 */
package com.branelia.unseen.services;

import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.services.log.UnseenLogger;

import javax.inject.Inject;

public class ChangeProfileRunnable implements Runnable {
    @Inject
    UnseenLogger logger;
    private boolean scheduled;

    public ChangeProfileRunnable () {
        // Injection happens in the constructor, so logger is set before run is called.
        InjectionModule.inject(this);
    }

    @Override
    public void run() {
        UnseenAccount account = UnseenAccount.retrieve();

        boolean isProfileChanging = account.needsPrimarySchoolSwitching();
        if (!isProfileChanging) {
           logger.log("Does not need primary school change");
        }
        else {
            logger.log("Awesomeness");
            account.executeProfileChange(this);
        }
    }

    public boolean isScheduled() {
        return this.scheduled;
    }

    public ChangeProfileRunnable schedule() {
        this.scheduled = true;
        return this;
    }

    public void cancel() {
        this.scheduled = false;
    }
}
