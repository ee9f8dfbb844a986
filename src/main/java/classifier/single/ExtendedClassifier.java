package classifier.single;

import data.Attribute;
import data.Image;

import java.util.HashSet;
import java.util.Set;

import weka.core.Instance;

/**
 *This class represents a generic object to refine classification 
 */
public abstract class ExtendedClassifier extends Classifier{
    
    private boolean isStopped=false;
    protected Set<Couple> setUnmovedTestingInstances = new HashSet<Couple>();
    
    /**
     * Creates the classifier and records every testing index with its position in the testing set
     */
    public ExtendedClassifier(Image i, Set<Attribute> listAttr, PCAEnum isPCA,GridSearchEnum gridSearch) {
        super(i,listAttr, isPCA, gridSearch);
        
        setUnmovedTestingInstances = new HashSet<Couple>();
         for (int id = 0; id < listIndexTesting.size(); id++) 
            setUnmovedTestingInstances.add(new Couple(listIndexTesting.get(id), id));
    }
    
    /**
     *
     * @return is stopped
     */
    public boolean isStopped() {
        return isStopped;
    }

    /**
     *
     * @param isStopped true stops the process
     */
    public void setStopped(boolean isStopped) {
        this.isStopped = isStopped;
    }
    
    /**
     * method to remove the selected instance from the testing
     * @param exTesting the index of the testing instance
     */
    public void removeTestingUnmovedInstance(Couple exTesting){
        setUnmovedTestingInstances.remove(exTesting);
    }
    
    /**
     * method to add an instance to the training set
     * @param instance the instance to be added
     */
    public void addTestingIstanceToTraining(Instance instance){
            training.add(instance);
    }
    
    public Set<Couple> getUnmovedTestingInstances(){
        return setUnmovedTestingInstances;
    }
    
    
}
