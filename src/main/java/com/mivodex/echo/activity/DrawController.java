package com.mivodex.echo.activity;

/**
 * Holds MainActivity's two stroke widths: the fine one, used while fine mode is on (the eraser),
 * and the coarse one (the pen). The +/- buttons step the width of the tool in use, from 1 to 100;
 * they may be pressed from RepeatClickTask's thread, so the paint and the label are updated on the
 * UI thread.
 */
class DrawController implements Runnable {
    static final float MIN_WIDTH = 1;
    static final float MAX_WIDTH = 100;

    final MainActivity activity;
    private float fineWidth;
    private float coarseWidth;
    private boolean useFine;

    DrawController(MainActivity activity) {
        this.activity = activity;
    }

    synchronized float getFineWidth() {
        return fineWidth;
    }

    synchronized void setFineWidth(float width) {
        fineWidth = width;
    }

    synchronized float getCoarseWidth() {
        return coarseWidth;
    }

    synchronized void setCoarseWidth(float width) {
        coarseWidth = width;
    }

    synchronized void setUseFine(boolean useFine) {
        this.useFine = useFine;
    }

    synchronized float getWidth() {
        return useFine ? fineWidth : coarseWidth;
    }

    void increaseWidth() {
        changeWidth(1);
    }

    void decreaseWidth() {
        changeWidth(-1);
    }

    private void changeWidth(float step) {
        synchronized (this) {
            float current = getWidth();
            float width = Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, current + step));
            if (width == current) {
                return;
            }
            if (useFine) {
                fineWidth = width;
            } else {
                coarseWidth = width;
            }
        }
        activity.runOnUiThread(this);
    }

    /**
     * Puts the current tool's width on the paint and in the label.
     */
    @Override
    public void run() {
        float width = getWidth();
        activity.paint.setStrokeWidth(width);
        MainActivity.setIntText(activity.countText, width);
    }
}
