package classifier.meta;

/**
 * How the views agree on a class: a vote count or a probability
 */
public enum ConsensusEnum {
    MajorityVote, SoftConfidence
}
