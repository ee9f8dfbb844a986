package classifier.meta;

/**
 * Standard co-training, or the extended one that recomputes the relational features
 */
public enum CotrainingEnum {
    Standard, Extended
}
