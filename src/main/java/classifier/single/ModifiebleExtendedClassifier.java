package classifier.single;

import data.Attribute;
import data.DescriptorAttribute;
import data.Image;
import data.Index;
import data.RelationalAttribute;

import example.BooleanValue;
import example.NumericValue;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import weka.core.Instance;
import weka.core.Instances;

/**
 * This class is an implementation of a ExtendedClassifier. It is able to manage the training and testing instances based on testing list. 
 * Each time an index is added to the training set (currentTrainingSet), the instances can be reorganized by modify
 */

public class ModifiebleExtendedClassifier extends ExtendedClassifier{
 
    private Set<CoupleIndex> currentTrainingSet= new TreeSet<CoupleIndex>();

    /**
     * Creates a ModifiebleExtendedClassifier from the image and the used attributes
     * @param i the image to be classified
     * @param listAttr the list of considered attributes 
     */
    public ModifiebleExtendedClassifier(Image i, Set<Attribute> listAttr, PCAEnum isPCA, GridSearchEnum gridSearch) { 
        super(i,listAttr, isPCA, gridSearch);

        //builds, from the training set in the image, the training set in currentTrainingSet
        int trainingPosition=0;
        for (int ii=0; ii<i.getNumberOfRows(); ii++)
                for (int jj=0; jj<i.getNumberOfColumns(); jj++)
                    if (i.existExample(ii, jj)) 
                        if (i.getExample(ii, jj).getEffectiveClass().getValue()!=null)
                            currentTrainingSet.add(new CoupleIndex(i.getExample(ii, jj).getIndex(),trainingPosition++,i.getExample(ii, jj).getEffectiveClass().getValue()));
    }

    /**
     * adds an index with its class value to the indexes in currentTrainingSet
     */
    public void addIndexToTrainingSet(Index index,String classValue){
        currentTrainingSet.add(new CoupleIndex(index,currentTrainingSet.size(),classValue));
    }
    

    /**
     * rebuilds the training and testing sets according to indexes in currentTrainingSet and the testing list
     */
    public void modify(Image image, Set<Attribute> listAttr){
        if (isStopped())
            return;
        
        //retrieve the testing set from indexes
        training = new Instances("Training", attributes, currentTrainingSet.size());
        testing = new Instances("Testing", attributes, testing.numInstances());
        
        Iterator<Index> indexIteratorTesting=listIndexTesting.iterator();
        Index testingIndex=indexIteratorTesting.next();
       
        //now, the training set is filled with the instances from the image
       Iterator<CoupleIndex> itTrainingSetIndexes=currentTrainingSet.iterator();
       CoupleIndex nextTrainingExample=itTrainingSetIndexes.next();
       for (int ii=0; ii<image.getNumberOfRows(); ii++)
                for (int jj=0; jj<image.getNumberOfColumns(); jj++)
                    if (image.existExample(ii, jj)){
                        
                        Instance tempExample = new Instance(attributes.size());
                        int kk = 0;
                        for (Attribute a : listAttr) {
                            if (a instanceof DescriptorAttribute) // is a preexisted descriptor
                            {
                                float value = ((NumericValue) image.getExample(ii, jj).getValues().get(a.getIndex())).getValue();
                                tempExample.setValue((weka.core.Attribute) attributes.elementAt(kk), value);
                            } else if (a instanceof RelationalAttribute) {
                                if (image.getExample(ii, jj).getRelationalValues().get(a.getIndex()) instanceof NumericValue) // is a numeric relation
                                {
                                    float value = (float) image.getExample(ii, jj).getRelationalValues().get(a.getIndex()).getValue();
                                    tempExample.setValue((weka.core.Attribute) attributes.elementAt(kk), value);
                                } else if (image.getExample(ii, jj).getRelationalValues().get(a.getIndex()) instanceof BooleanValue) // is a boolean relation
                                {
                                    String value = image.getExample(ii, jj).getRelationalValues().get(a.getIndex()).getValue().toString();
                                    tempExample.setValue((weka.core.Attribute) attributes.elementAt(kk), value);
                                }
                            }
                            kk++;
                        }
                        
                        if (nextTrainingExample.getIndex().equals(image.getExample(ii, jj).getIndex())){
                            String classVal=nextTrainingExample.getClassValue();

                                tempExample.setValue((weka.core.Attribute) attributes.elementAt(attributes.size() - 1), classVal);
                                tempExample.setDataset(training);
                                training.add(tempExample);

                            if (itTrainingSetIndexes.hasNext())
                                nextTrainingExample = itTrainingSetIndexes.next();
                        }
                        if (image.getExample(ii, jj).getIndex().compareTo(testingIndex)==0) {

                                tempExample.setMissing((weka.core.Attribute) attributes.elementAt(attributes.size() - 1));
                                tempExample.setDataset(testing);
                                testing.add(tempExample);

                                if (indexIteratorTesting.hasNext())
                                    testingIndex=indexIteratorTesting.next();
                        }
                      
                        
                    }
        
    }
 
    
}
