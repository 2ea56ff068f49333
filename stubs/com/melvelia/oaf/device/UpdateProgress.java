// Stand-in for the card-reader vendor's firmware-update progress report.
package com.melvelia.oaf.device;

public class UpdateProgress {
    private final int progress;

    public UpdateProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
