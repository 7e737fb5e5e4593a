package com.bykv.vk.openvk.preload.b;

/**
 * A pipeline stage as the statistic listeners see it; core.DensityUtils is the stage.
 */
public abstract class char__2 {
    private long runId;

    /** Id of the pipeline run the stage works in. */
    public long static__6() {
        return runId;
    }

    public void setRunId(long runId) {
        this.runId = runId;
    }
}
