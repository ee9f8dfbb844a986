/*
 * Command-line entry point that either samples an image or runs one classification pipeline on it,
 * depending on the argument count. For classification it loads a Config and the image, registers a
 * fixed relational schema of frequency and morphological attributes, builds neighbourhoods from
 * the config, and samples a training image. It then picks one classifier family from the
 * configured type and runs compute(). It appends the error and confusion matrix measured on the
 * full image, saves the classified image, and finally writes the collected report lines to the
 * report path.
 */
import classifier.ConfusionMatrix;
import classifier.meta.Cotraining;
import classifier.meta.CotrainingEnum;
import classifier.meta.DescriptorClassifier;
import classifier.meta.Ensemble;
import classifier.meta.ExtendedCotraining;
import classifier.meta.RelationalClassifier;

import config.Config;
import config.CotrainingType;
import config.CrossType;
import config.DescriptorType;
import config.EnsembleType;
import config.FeatureType;
import config.MultiviewClassifierType;
import config.NeighbourhoodType;
import config.RelationalType;
import config.SquareType;

import data.Attribute;
import data.DescriptorAttribute;
import data.FrequencyAttribute;
import data.Image;
import data.MorphologicalAttribute;
import data.RelationalAttribute;
import data.SampleException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import measures.EuclideanDistance;

import neighborhood.CrossNeighborhoodType;
import neighborhood.NeighborhoodTypeI;
import neighborhood.SpaceCharacteristicNeighborhoodType;
import neighborhood.SquareNeighborhoodType;

import operations.Close;
import operations.Dilation;
import operations.Erosion;
import operations.Open;

public class MainClass {

    /**
     * Dispatch is by argument count alone: exactly 8 runs classify, exactly 5 runs sample, and any
     * other count only prints a message; the argument contents are not checked here.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 8)
            new MainClass().classify(args);
        else if (args.length == 5) {
            new MainClass().sample(args);

        }
        else
            System.out.println("The number of parameters is wrong");
       

    }

    /**
     * Reads args[1] as the image file, args[3] as a double and args[4] as a string for
     * Image.sample; args[0] and args[2] are not read, and a non-numeric args[3] raises
     * NumberFormatException.
     */
    private void sample(String[] args) throws SampleException, IOException, NumberFormatException, CloneNotSupportedException {
        System.out.println("Loading image ...");
        File imageFile = new File(args[1]);
        Image i = new Image(imageFile);
        i.sample(Double.parseDouble(args[3]), args[4]);
        System.out.println("Sampling the image");
    }

    /**
     * Reads args[1] (image), args[3] (configuration), args[5] (training pixels for Image.sample)
     * and args[7] (output path); the even positions are not read. Schema and neighbourhoods are
     * set on i before sampling, and the multiview branch later reads both schemas back from the
     * sampled trainingImage.
     */
    private void classify(String[] args) throws Exception {

        // load configuration
        System.out.println("Loading configuration set-up from " + args[3]);
        Config c = new Config(args[3]);
        
        
        // load the image
        System.out.println("Loading image  from " + args[1]);

        
        File imageFile = new File(args[1]);
        Image i = new Image(imageFile);
        i.reportImage(args[1]);

        //Set the relational schema
        List<String> relationalAttributesTypes = new LinkedList<String>();
        // Five relational attribute kinds are named here; only Dilation and Erosion get the
        // materialization flag set, while Open and Close do not.
        relationalAttributesTypes.add("Frequency");
        Dilation.setMaterializationFlag(true);
        Erosion.setMaterializationFlag(true);
        relationalAttributesTypes.add("Dilation");
        relationalAttributesTypes.add("Erosion");
        relationalAttributesTypes.add("Open");
        relationalAttributesTypes.add("Close");

        System.out.println("Computing neighbourhoods");
        //set the neighbourhood
        LinkedList<NeighborhoodTypeI> neighborhoodTypes = new LinkedList<NeighborhoodTypeI>();
        // Config is iterated as a sequence of NeighbourhoodType entries, and each entry adds at
        // most one neighbourhood object. An entry of any other subtype is skipped without notice,
        // and duplicate entries produce duplicate neighbourhoods.
        for (NeighbourhoodType n : c) {
            // Square takes only a radius and cross takes a step and a radius. The feature-space
            // neighbourhood takes a similarity, a radius and a Euclidean distance over the loaded
            // image's descriptor schema, so the image must be loaded first.
            if (n instanceof SquareType)
                neighborhoodTypes.add(new SquareNeighborhoodType(n.getRadius()));
            else if (n instanceof CrossType)
                neighborhoodTypes.add(new CrossNeighborhoodType(((CrossType) n).getStep(), n.getRadius()));
            else if (n instanceof FeatureType)
                neighborhoodTypes.add(new SpaceCharacteristicNeighborhoodType(((FeatureType) n).getSimilarity(), new EuclideanDistance(i.getDescriptorSchema()), n.getRadius()));

        }

        // The same neighbourhood list feeds both the relational schema and the neighbourhood
        // computation.
        i.initRelationalSchema(relationalAttributesTypes, neighborhoodTypes);
        i.initNeighborhood(neighborhoodTypes);
        

        // load the training pixels
        System.out.println("Loading training pixels from " + args[5]);
        // Classifiers are built from trainingImage, while the error, the confusion matrix and the
        // saved output are all computed against the full image i.
        Image trainingImage = i.sample(args[5]);
        
        // args[7] serves both as the saveClassifiedImage path and, through file, as the
        // writeReport target at the end.
        String reportFilePath = args[7];
        // Each branch replaces this list with the result of compute(). If no branch matches, this
        // empty list is what gets written.
        List<String> report = new LinkedList<String>();
        File file = new File(reportFilePath);
        
        // The descriptor and relational branches differ only in the classifier class. Each keeps
        // compute()'s lines, then appends the error and confusion matrix on i before saving.
        if (c.getClassifierType() instanceof DescriptorType) {
            
            DescriptorClassifier dc = new DescriptorClassifier(trainingImage, c.getPCA(), c.getGridSearch(), true);
            dc.setOriginalImage(i);
            report = dc.compute();
            double error = dc.error(i);
            report.add("Classification error\n" + error);
            System.out.println("Calssification error\n" + error);
            ConfusionMatrix confusionMatrix = dc.confusionMatrix(i);
            report.add("Confusion matrix\n" + confusionMatrix);
            System.out.println("Confusion matrix\n" + confusionMatrix);
            System.out.println("Saving classifide image in " + reportFilePath);
            dc.saveClassifiedImage(reportFilePath, i);
        }
        else if (c.getClassifierType() instanceof RelationalType) {
            
            RelationalClassifier rc = new RelationalClassifier(trainingImage, c.getPCA(), c.getGridSearch(), true);
            rc.setOriginalImage(i);
            report = rc.compute();
            double error = rc.error(i);
            report.add("Classification error\n" + error);
            System.out.println("Classification error\n" + error);
            ConfusionMatrix confusionMatrix = rc.confusionMatrix(i);
            report.add("Confusion matrix\n" + confusionMatrix);
            System.out.println("Confusion matrix\n" + confusionMatrix);
            System.out.println("Saving classifide image in " + reportFilePath);
            rc.saveClassifiedImage(reportFilePath, i);
        }
        else if (c.getClassifierType() instanceof MultiviewClassifierType
        ) {

            // Builds three views of the attributes, and the add order below fixes their indexes:
            // frequency 0, morphological 1, descriptor 2.
            ArrayList<Set<Attribute>> attributeSets = new ArrayList<Set<Attribute>>();
            // TreeSet orders and de-duplicates each view by Attribute's natural ordering, so the
            // attributes must be mutually comparable.
            Set<Attribute> frequencyAttributes = new TreeSet<Attribute>();
            Set<Attribute> morphologicalAttributes = new TreeSet<Attribute>();
            Set<Attribute> descriptorAttributes = new TreeSet<Attribute>();
            
                // A relational attribute goes to the frequency view if it is a FrequencyAttribute.
                // It goes to the morphological view if it is morphological with a Dilation,
                // Erosion, Open or Close operation; any other relational attribute is left out of
                // all views.
                for (RelationalAttribute ra : trainingImage.getRelationalSchema()) {
                    if (ra instanceof FrequencyAttribute) {
                        frequencyAttributes.add(ra);
                    }
                    else if (ra instanceof MorphologicalAttribute){
                        if (ra.getOp() instanceof Dilation || ra.getOp() instanceof Erosion)
                            morphologicalAttributes.add(ra);
                        else if (ra.getOp() instanceof Open || ra.getOp() instanceof Close)
                            morphologicalAttributes.add(ra);
                    }
                }
            
                // Every descriptor attribute of the training image forms the third view.
                for (DescriptorAttribute da : trainingImage.getDescriptorSchema()) {
                    descriptorAttributes.add(da);
                }
                
            attributeSets.add(frequencyAttributes);
            attributeSets.add(morphologicalAttributes);
            attributeSets.add(descriptorAttributes);
            // Must match the position of descriptorAttributes in attributeSets. Cotraining uses it
            // to give that view the configured PCA and to take the final labels from it.
            int descriptorClassifierPosition = 2;
            
            // Threshold and iteration limit come from the multiview config; isLogistic is fixed to
            // true and passed to either multiview classifier.
            double threshold = ((MultiviewClassifierType) c.getClassifierType()).getMajorityThreshold();
            int max_iteration = ((MultiviewClassifierType) c.getClassifierType()).getMaxIterations();
            boolean isLogistic = true;
            // EnsembleType is tested before CotrainingType; a multiview type that is neither
            // leaves report empty and nothing is classified or saved.
            if (c.getClassifierType() instanceof EnsembleType) {

                Ensemble ensemble = new Ensemble(trainingImage, attributeSets, threshold, max_iteration,
                        c.getPCA(), c.getGridSearch(), ((EnsembleType) c.getClassifierType()).getConsensus(), descriptorClassifierPosition, c.getClassifierType().getN(), isLogistic);
                
                ensemble.setOriginalImage(i);
                report = ensemble.compute();
                double error = ensemble.error(i);
            report.add("Classification error\n" + error);
            System.out.println("Classification error\n" + error);
            ConfusionMatrix confusionMatrix = ensemble.confusionMatrix(i);
            report.add("Confusion matrix\n" + confusionMatrix);
            System.out.println("Confusion matrix\n" + confusionMatrix);
            System.out.println("Saving classifide image in " + reportFilePath);
            ensemble.saveClassifiedImage(reportFilePath, i);
                
            } else if (c.getClassifierType() instanceof CotrainingType) {

                Cotraining co = null;

                // Only CotrainingEnum.Standard builds plain Cotraining; every other value builds
                // ExtendedCotraining with the same arguments, and both are then driven through the
                // Cotraining reference.
                if (((CotrainingType) c.getClassifierType()).getTypeCotraining() == CotrainingEnum.Standard) {
                    co = new Cotraining(trainingImage, attributeSets, threshold, max_iteration,
                            c.getPCA(), c.getGridSearch(), ((CotrainingType) c.getClassifierType()).getConsensus(), descriptorClassifierPosition, c.getClassifierType().getN(), isLogistic);
                
                }
                else {
                    co = new ExtendedCotraining(trainingImage, attributeSets, threshold, max_iteration,
                            c.getPCA(), c.getGridSearch(), ((CotrainingType) c.getClassifierType()).getConsensus(), descriptorClassifierPosition, c.getClassifierType().getN(), isLogistic);
                
                }
                
                co.setOriginalImage(i);
                report = co.compute();
                double error = co.error(i);
            report.add("Classification error\n" + error);
            System.out.println("Classification error\n" + error);
            ConfusionMatrix confusionMatrix = co.confusionMatrix(i);
            report.add("Confusion matrix\n" + confusionMatrix);
            System.out.println("Confusion matrix\n" + confusionMatrix);
            System.out.println("Saving classifide image in " + reportFilePath);
            co.saveClassifiedImage(reportFilePath, i);
                
            }
        }
        //Write the report
        i.writeReport(report, file);

    }

}
