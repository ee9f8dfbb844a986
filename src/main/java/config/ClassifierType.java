package config;

/**
 * The kind of classifier chosen by the configuration
 */
public abstract class ClassifierType {

    private final int N;

    public ClassifierType(int N) {
        this.N = N;
    }

    /**
     * @return the number of rounds that run the grid search
     */
    public int getN() {
        return N;
    }
}
