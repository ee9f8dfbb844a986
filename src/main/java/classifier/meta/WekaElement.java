package classifier.meta;

/**
 * A class (as a Weka value) and the number of its votes
 */
class WekaElement {

    double wekaClass;
    int frequency;

    WekaElement(double wekaClass, int frequency) {
        this.wekaClass = wekaClass;
        this.frequency = frequency;
    }
}
