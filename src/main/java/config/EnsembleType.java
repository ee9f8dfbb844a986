/*
 * Settings of an ensemble run: the multi-view values held by the parent, plus the consensus kind
 * that Config reads from the consensus key.
 */
package config;

import classifier.meta.ConsensusEnum;

/**
 * An ensemble of the views
 */
public class EnsembleType extends MultiviewClassifierType {

    private final ConsensusEnum consensus;

    public EnsembleType(int N, double majorityThreshold, int maxIterations, ConsensusEnum consensus) {
        super(N, majorityThreshold, maxIterations);
        this.consensus = consensus;
    }

    public ConsensusEnum getConsensus() {
        return consensus;
    }
}
