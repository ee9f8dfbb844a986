/*
 * Holds one consensus outcome: the class label as text, its numeric Weka class value, and a
 * confidence that incrementConsensus raises by one, so the object can also serve as a vote count.
 */
package classifier.meta;

class ConsensusClass {
    private String classValue;
    
    private double wekaClass;
    private double confidence;

    ConsensusClass(String classValue, double wekaClass, double confidence) {
        this.classValue = classValue;
        this.confidence = confidence;
        this.wekaClass = wekaClass;
    }

    String getClassValue() {
        return this.classValue;
    }

    double getWekaClass() {
        return this.wekaClass;
    }

    double getConsensus() {
        return this.confidence;
    }

    void incrementConsensus() {
        this.confidence++;
    }

    @Override
    public String toString() {
        return "Classe: "+ this.classValue + ", Consensus: " + this.confidence;
    }
}
