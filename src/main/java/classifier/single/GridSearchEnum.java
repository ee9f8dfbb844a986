package classifier.single;

/**
 * The parameters of the SVM chosen by grid search
 */
public enum GridSearchEnum {
    None, Gamma, GammaC
}
