/*
 * Runs after the 60 second delay that MainHandler schedules and sets exchangeAllowed back to true,
 * so SubmitClickListener accepts submits again.
 */
package com.mivodex.echo.activity;

import com.mivodex.echo.DataPrefetcher;

class ResetCooldownTask implements Runnable {
    final MainHandler handler;
    ResetCooldownTask(MainHandler handler) { this.handler = handler; }

    @Override
    public void run() {
        DataPrefetcher.exchangeAllowed = true;
    }
}
