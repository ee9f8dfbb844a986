/*
 * Settings of a co-training run: the multi-view values kept by the parent, plus the consensus kind
 * and the choice between standard and extended co-training.
 */
package config;

import classifier.meta.ConsensusEnum;
import classifier.meta.CotrainingEnum;

/**
 * Co-training of the views
 */
public class CotrainingType extends MultiviewClassifierType {

    private final ConsensusEnum consensus;
    private final CotrainingEnum typeCotraining;

    public CotrainingType(int N, double majorityThreshold, int maxIterations, ConsensusEnum consensus, CotrainingEnum typeCotraining) {
        // The threshold is held by the parent and read back through getMajorityThreshold.
        super(N, majorityThreshold, maxIterations);
        this.consensus = consensus;
        this.typeCotraining = typeCotraining;
    }

    public ConsensusEnum getConsensus() {
        return consensus;
    }

    public CotrainingEnum getTypeCotraining() {
        return typeCotraining;
    }
}
