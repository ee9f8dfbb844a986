package classifier.single;

import classifier.ConfusionMatrix;

import data.Attribute;
import data.DescriptorAttribute;
import data.Image;
import data.Index;
import data.MorphologicalAttribute;
import data.RelationalAttribute;

import example.BooleanValue;
import example.Example;
import example.NumericValue;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weka.classifiers.functions.SMO;
import weka.classifiers.functions.supportVector.RBFKernel;
import weka.classifiers.meta.MultiClassClassifier;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.WekaException;

/**
 * This class represents a Supervised Classifier
 */
public class Classifier {

    private Image image;
    //model
    protected Instances training;
    protected Instances testing;
    //fields employed for classification
    private List<double[]> confidenceTestingClasses;
    protected LinkedList<Index> listIndexTesting;
    protected FastVector attributes = null;
    private PCAEnum isPCA = PCAEnum.unsupervised;
    private int nFolds = 3;
    private GridSearchEnum gridSearch = GridSearchEnum.None;
    private int C = 64;
    private double gamma = Math.pow(2, -3); //Default Value. If a grid search techniques is employed, a optimal value is chosen
    
    /**
    * Creates a new instance of Classifier with fixed values of gamma and C (no grid search).
    * @param i the image to be classified
    * @param listAttr the list of considered attributes
    * @param isPCA the kind of principal component analysis to apply
    * @param gamma the gamma value of the RBF kernel
    * @param C the complexity parameter of the SVM
    */
    public Classifier(Image i, Set<Attribute> listAttr, PCAEnum isPCA, double gamma, int C) {
       this(i,listAttr, isPCA,GridSearchEnum.None);
       this.gamma=gamma;
       this.C=C;
    }
    
    public Classifier(Image i, Set<Attribute> listAttr, PCAEnum isPCA, GridSearchEnum gridSearch) {
        this.isPCA=isPCA;
          listIndexTesting = new LinkedList<Index>();//used to remember the instance in the testing set

            this.image=i;
            this.gridSearch=gridSearch;
            //creates the list of labels
            FastVector labels=new FastVector();
    for (example.ClassValue cl:image.getClassAttribute())
            labels.addElement(cl.getValue());
    
            //creates the list of attributes
            attributes=new FastVector();
            
            FastVector nominalValues=new FastVector();
            nominalValues.addElement("true");
            nominalValues.addElement("false");
            for (Attribute a: listAttr){
                if (a instanceof MorphologicalAttribute)
                    attributes.addElement(new weka.core.Attribute(a.getName(),nominalValues));
                else
                    attributes.addElement(new weka.core.Attribute(a.getName()));
            }
            attributes.addElement(new weka.core.Attribute("Class",labels));
            
            int trainingSize=0, testingSize=0;
            for (int ii=0; ii<image.getNumberOfRows(); ii++){
                for (int jj=0; jj<image.getNumberOfColumns(); jj++){
                    if (image.existExample(ii, jj)){
                        if (image.getExample(ii, jj).getEffectiveClass().getValue()!=null)
                            trainingSize++;
                        else
                            testingSize++;
                    }
                }    
            }
            //creates the training and testing set
            training=new Instances("Training",attributes,trainingSize);
            testing=new Instances("Testing",attributes,testingSize);
            
            //fills the training and testing set
            for (int ii=0; ii<image.getNumberOfRows(); ii++)
                for (int jj=0; jj<image.getNumberOfColumns(); jj++)
                    if (image.existExample(ii, jj)) {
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
                        if (image.getExample(ii, jj).getEffectiveClass().getValue() != null) {
                            tempExample.setValue((weka.core.Attribute) attributes.elementAt(attributes.size() - 1), image.getExample(ii, jj).getEffectiveClass().toString());
                            tempExample.setDataset(training);
                            training.add(tempExample);
                        } else {
                            listIndexTesting.add(image.getExample(ii, jj).getIndex());
                            tempExample.setMissing((weka.core.Attribute) attributes.elementAt(attributes.size() - 1));
                            tempExample.setDataset(testing);
                            testing.add(tempExample);
                        }
                    }
            

    }

    Image getImage() {
        return image;
    }

    /**
     *
     * @return the training instances
     */
    Instances getTraining() {
        return training;
    }

    /**
    *
    * @return the testing instance
    */
    public Instances getTesting(){
        return testing;
    }

    /**
    *
    * @return the indexes in the image and the corresponding position in the testing instances
    */
    public  LinkedList<Index> getTestingListIndex(){
        return listIndexTesting;
    }    
    
    /**
     * principal component for supervised data
     */
    private void supervisedPCA() throws Exception{
           
           PCA pca=new SupervisedPCA(training);
           
            try {
                training=pca.compute(training);
                testing=pca.compute(testing);
            } catch (WekaException e){
               // the "No attributes" error of PCA is ignored
                if (!e.getMessage().equals("weka.attributeSelection.PrincipalComponents: No attributes!"))
                    throw e;
            }
            
    }
    
    /**
     * principal component analysis for both supervised and unsupervised training set (unsupervised technique)
     */
     private void unsupervisedPCA() throws Exception {
         Instances unsupervisedSet=new Instances("image",attributes,training.numInstances()+testing.numInstances());
         for (int index=0; index<getTraining().numInstances(); index++){
             Instance i=getTraining().instance(index);
             unsupervisedSet.add(i);
         }

         for (int index=0; index<getTesting().numInstances(); index++){
             Instance i=getTesting().instance(index);
             unsupervisedSet.add(i);
         }
         unsupervisedSet.setClassIndex(unsupervisedSet.numAttributes()-1);
         
            PCA pca=new UnsupervisedPCA(unsupervisedSet);
            
            try {
                training=pca.compute(training);
                testing=pca.compute(testing);
            } catch (WekaException e){
               // the "No attributes" error of PCA is ignored
                if (!e.getMessage().equals("weka.filters.unsupervised.attribute.PrincipalComponents: No attributes!"))
                    throw e;
            }
       }
     
    
     
     /**
      * this method is an implementation of grid search techninque to obtain the best gamma for the given C
      * @return the best gamma
      */
    private double gridsearchG(int C) throws Exception {
    
     double [] gammaValues = new double[5];
     gammaValues[0]=Math.pow(2, -3);     
     gammaValues[1]=Math.pow(2, -2);
     gammaValues[2]=Math.pow(2, -1);
     gammaValues[3]=Math.pow(2, 0);
     gammaValues[4]=Math.pow(2, 1);
     
        Instances training=new Instances(this.training);//we make a copy of the original training set, used only in this step
        training.stratify(nFolds);
                
        double bestGamma=0;
        double bestAccuracy=Double.NEGATIVE_INFINITY;
        
            for (double gamma: gammaValues){
            
                double avgFoldsAccuracy=0;
            
                for (int fold=0; fold<nFolds; fold++){
               
                    Instances trainData = training.trainCV(nFolds,fold);
                    Instances testData = training.testCV(nFolds,fold);
                    
                    boolean isLogistic=false;
                    MultiClassClassifier classifier=learnSVMClassifier(C,gamma,trainData,isLogistic);
                  
                    double testAccuracy=0;
                    for (int j = 0; j < testData.numInstances(); j++) {
                        //classify the test instance
                        Instance instance = testData.instance(j);
                        double predValue = classifier.classifyInstance(instance);
                        double trueValue = instance.classValue();
                        //count correct predictions
                        if (predValue==trueValue){
                            testAccuracy++;
                        }
                    }  
                testAccuracy/=testData.numInstances();
                avgFoldsAccuracy+=testAccuracy;
                
                }
                avgFoldsAccuracy/=nFolds;
                System.out.println("C:"+C+" Gamma:"+gamma+" accuracy "+avgFoldsAccuracy);
                if (avgFoldsAccuracy>bestAccuracy){
                    bestAccuracy=avgFoldsAccuracy;
                    bestGamma=gamma;
                }
                else //if the new test does not present a better value, then the procedure stops
                    break;
            }
        System.out.println("BestGamma:"+bestGamma);
        return bestGamma;
    }
    
    /**
      * this method is an implementation of grid search techninque to obtain the best gamma and C
      * @return the best gamma and the best C
      */
    private double[] gridsearchGC() throws Exception {
    
     double [] cvalues = new double[3];
     cvalues[0]=32;     
     cvalues[1]=64;
     cvalues[2]=128;
     
     double [] gammaValues = new double[5];
     gammaValues[0]=Math.pow(2, -3);     
     gammaValues[1]=Math.pow(2, -2);
     gammaValues[2]=Math.pow(2, -1);
     gammaValues[3]=Math.pow(2, 0);
     gammaValues[4]=Math.pow(2, 1);
     
        Instances training=new Instances(this.training);//we make a copy of the original training set, used only in this step
        training.stratify(nFolds);
                
        double bestGamma=0;
        double bestC=0;
        double bestAccuracy=Double.NEGATIVE_INFINITY;
        
        for (double C: cvalues){
         
            double bestAccuracyC=Double.NEGATIVE_INFINITY;
            double bestGammaC=0;
            double bestCC=0;
            
                for (double gamma: gammaValues){
           
                 double avgFoldsAccuracy=0;

                 for (int fold=0; fold<nFolds; fold++){

                     Instances trainData = training.trainCV(nFolds,fold);
                     Instances testData = training.testCV(nFolds,fold);

                     boolean isLogistic=false;
                     MultiClassClassifier classifier=learnSVMClassifier((int)C,gamma,trainData,isLogistic);

                     double testAccuracy=0;
                     for (int j = 0; j < testData.numInstances(); j++) {
                         //classify the test instance
                         Instance instance = testData.instance(j);
                         double predValue = classifier.classifyInstance(instance);
                         double trueValue = instance.classValue();
                         //count correct predictions
                         if (predValue==trueValue){
                             testAccuracy++;
                         }
                     }  
                 testAccuracy/=testData.numInstances();
                 avgFoldsAccuracy+=testAccuracy;

                 }
                 avgFoldsAccuracy/=nFolds;
                 if (avgFoldsAccuracy>bestAccuracyC){
                     bestAccuracyC=avgFoldsAccuracy;
                     bestGammaC=gamma;
                     bestCC=C;
                 }
                 else //if the new test does not present a better value, then the procedure stops
                     break;
            }
            
            if (bestAccuracyC > bestAccuracy){
                bestAccuracy=bestAccuracyC;
                bestGamma=bestGammaC;
                bestC=bestCC;
            }
            else
                break; //if the new test does not present a better value, then the procedure stops
    }
        System.out.println("BestGamma:"+bestGamma+" BestC:"+bestC);
        return new double[]{bestGamma,bestC};
    }
    
    /**
     * This method creates and trains a multi-class SMO classifier with an RBF kernel
     *
     * @return the trained classifier
     */
    private MultiClassClassifier learnSVMClassifier(int c, double gamma,Instances train, boolean isLogistic) throws Exception {
        if (isLogistic)
         System.out.println("Logistic classifier has been mined"+isLogistic);
        
        MultiClassClassifier svm = new MultiClassClassifier();

        svm.setOptions("-M 0 -R 2.0 -S 1".split(" "));

        SMO smo = new SMO();
        smo.setOptions(("weka.classifiers.functions.SMO -C " + c + " -L 0.001 -P 1.0E-12 -N 0 -V -1 -W 1").split(" "));

        RBFKernel kernel = new RBFKernel();
        kernel.setOptions(("-C 250007 -G " + gamma).split(" "));

        smo.setKernel(kernel);
        if(isLogistic){
         smo.setBuildLogisticModels(true);
         smo.setNumFolds(nFolds);
          
        }
        svm.setClassifier(smo);

        long start = System.currentTimeMillis();
        svm.buildClassifier(train);
        long end = System.currentTimeMillis();

        System.out.println("Classifier mined into " + (end - start) + " milliseconds!");
        return svm;
    }

    /**
     * This method creates, learns and tests the classifier 
     */
    public void learn(boolean isLogistic) throws Exception {
    getTraining().setClassIndex(getTraining().numAttributes()-1);
    getTesting().setClassIndex(getTesting().numAttributes()-1);
    
    System.out.print("PCA:"+isPCA+" ("+training.numAttributes()+","+training.numInstances()+","+testing.numInstances());
    
    if (isPCA == PCAEnum.unsupervised)
        unsupervisedPCA();
    else
        if (isPCA == PCAEnum.supervised)
            supervisedPCA();
    
    System.out.println (" -- "+training.numAttributes()+","+training.numInstances()+","+testing.numInstances()+")");
        
    if (gridSearch == GridSearchEnum.Gamma)
      gamma = gridsearchG(C); 
    else
      if (gridSearch == GridSearchEnum.GammaC){
        double[] p = gridsearchGC(); 
        this.gamma=p[0];
        this.C=(int)p[1];
      }
     
        confidenceTestingClasses=new ArrayList();
        MultiClassClassifier svm = learnSVMClassifier(C,gamma,training, isLogistic);
        for (int j = 0; j < getTesting().numInstances(); j++) {
                double clsLabel = svm.classifyInstance(getTesting().instance(j));
                double [] confidence = svm.distributionForInstance(getTesting().instance(j));
                confidenceTestingClasses.add(j, confidence);
                getTesting().instance(j).setClassValue(clsLabel);
        }
    }


    /**
     * this method copies the predicted classes of the testing instances into the image
     */
    public void classifyImage(){
            
        //copy the predictive class in the original image
         for (int ii=0; ii<getTestingListIndex().size(); ii++)
           getImage().getExample(getTestingListIndex().get(ii).getRow(), getTestingListIndex().get(ii).getColumn()).setPredictedClass(getTesting().instance(ii).stringValue(getTesting().numAttributes()-1));
    }

    /**
     * save the image in .CSV
     * @param filePath the output filepath (without extension)
     * @param originalI the real image
     */
    public void saveClassifiedImage(String filePath,Image originalI) throws IOException {
        //save resulted image
 
        try (BufferedWriter fw= new BufferedWriter(new FileWriter(filePath+".image"))) {
            fw.write("X, Y, Real class, Predicted class\n");    
            for (int i=0; i<image.getNumberOfRows(); i++)
                for (int j=0; j<image.getNumberOfColumns(); j++)
                    if (image.existExample(i, j)){
                        Example e =image.getExample(i, j);
                        example.ClassValue predictedClass=e.getCurrentClass();
                        example.ClassValue realClass=originalI.getExample(i, j).getEffectiveClass();
                        fw.write(i+","+j+","+realClass.getValue()+","+predictedClass.getValue()+"\n");
                        
                    }
        }
    }
    
    
    /**
     * this method presents the percentage of misclassification
     * @return the percentage of missclassification
     */
    public double missClassifying(Image i){
        int error=0;
            
             for (int ii=0; ii<getTestingListIndex().size(); ii++) {
                 
                example.ClassValue predictedClass=getImage().getExample(getTestingListIndex().get(ii).getRow(), getTestingListIndex().get(ii).getColumn()).getCurrentClass();
                example.ClassValue realClass=i.getExample(getTestingListIndex().get(ii).getRow(), getTestingListIndex().get(ii).getColumn()).getCurrentClass();
                if (!predictedClass.equals(realClass))
                    error++;
            }
            return (double)(error*100)/getTestingListIndex().size();
    }

    
    /**
     * this method presents the confusion matrix
     * @return the confusion matrix (rows: real classes, columns: predicted classes)
     */
    public ConfusionMatrix confusionMatrix(Image i){
        int [][] mat=new int[i.getClassAttribute().size()][i.getClassAttribute().size()];
        
        for (int ii=0; ii<i.getClassAttribute().size(); ii++){
            for (int jj=0; jj<i.getClassAttribute().size(); jj++)
                mat[ii][jj]=0;
        }
        
        //build the schema
        Map<example.ClassValue, Integer> schema=new HashMap();
        int index=0;
        for (example.ClassValue c:i.getClassAttribute()) 
           schema.put(c, index++);
        
        for (int ii=0; ii<getTestingListIndex().size(); ii++) {
                 
                example.ClassValue predictedClass=getImage().getExample(getTestingListIndex().get(ii).getRow(), getTestingListIndex().get(ii).getColumn()).getCurrentClass();
                example.ClassValue realClass=i.getExample(getTestingListIndex().get(ii).getRow(), getTestingListIndex().get(ii).getColumn()).getCurrentClass();
                int predictedIndex=schema.get(predictedClass);
                int realIndex=schema.get(realClass);
                mat[realIndex][predictedIndex]++;
            }
        
        return new ConfusionMatrix(mat,i.getClassAttribute().getClassAttribute());
    }
    
    public double [] getConfidence(int index){
        return confidenceTestingClasses.get(index);
    }
    
    @Override
    public String toString(){
        return getTraining()+"\n\n"+getTesting();
    }

    /**
     * present the a priori probability for each class in the training set
     * @return the a priori probability of each class value
     */
    public List<Double> aprioriProbabilityClasses(){
        List<Double> aprioriProbability=new ArrayList<Double>();
      
        Map<String,Integer>frequencyMap=new HashMap();
    
        for (int i=0; i<training.attribute(training.numAttributes()-1).numValues(); i++){
               String s=training.attribute(training.numAttributes()-1).value(i);
               frequencyMap.put(s, 0);
        }
       
        for (int i=0; i<training.numInstances(); i++){
            Instance instance=training.instance(i);
           
            int classIndex=(int)instance.classValue();
  
            String classValue=training.attribute(training.numAttributes()-1).value(classIndex);

            frequencyMap.put(classValue, frequencyMap.get(classValue)+1);
        }
        
        for (int i=0; i<training.attribute(training.numAttributes()-1).numValues(); i++){
               String s=training.attribute(training.numAttributes()-1).value(i);
               int frequency=frequencyMap.get(s);
               aprioriProbability.add((double)frequency/training.numInstances());
        }
    
        return aprioriProbability;
    }
    
    public List<String> classValues(){
        List<String> classValues=new ArrayList<String>();
        for (int i=0; i<((weka.core.Attribute)attributes.elementAt(attributes.size()-1)).numValues(); i++){
            classValues.add(((weka.core.Attribute)attributes.elementAt(attributes.size()-1)).value(i));
        }
        return classValues;
    }
    
    public void setPCA(PCAEnum pca){
        this.isPCA=pca;
    }
    
    public void setGridSearch(GridSearchEnum gridSearch){
        this.gridSearch=gridSearch;
    }
    
    public double getGamma(){
        return gamma;
    }
    
    public void setGamma(double gamma){
        this.gamma=gamma;
    }
    
    public int getC(){
        return C;
    }
    
    public void setC(int c){
        this.C=c;
    }
}
