package com.mivodex.echo.activity;

/**
 * Dislikes (踩) the picture that ShowActivity shows.
 */
class StepRunnable extends LikeRunnable {

    StepRunnable(ShowActivity activity) {
        super(activity, "cai", 4);
    }
}
