package com.mivodex.echo.activity;

/**
 * Dislikes (踩) the picture that ShowActivity shows.
 */
class DislikeRunnable extends LikeRunnable {

    DislikeRunnable(ShowActivity activity) {
        super(activity, "cai", 4);
    }
}
