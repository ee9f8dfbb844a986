package classifier.single;

/**
 * The principal component analysis applied before learning
 */
public enum PCAEnum {
    none, supervised, unsupervised
}
