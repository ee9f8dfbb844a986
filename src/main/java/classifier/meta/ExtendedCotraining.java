/*
 * Runs a co-training loop over several attribute views of an image. One classifier is built per
 * attribute set. In each round, every classifier takes as new training data those of its unmoved
 * testing instances on which the other classifiers' consensus reaches the threshold. The
 * descriptor classifier's transfers are also written into the working image, and relational values
 * are recomputed from them at the start of the next round. Rounds repeat until one moves nothing
 * or max_iteration is reached; the final consensus result is then scored against the reference
 * image i when one exists.
 */
package classifier.meta;

import classifier.ConfusionMatrix;
import classifier.NullImageException;
import classifier.single.Classifier;
import classifier.single.Couple;
import classifier.single.ExtendedClassifier;
import classifier.single.GridSearchEnum;
import classifier.single.ModifiebleExtendedClassifier;
import classifier.single.PCAEnum;

import data.Attribute;
import data.Image;
import data.Index;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExtendedCotraining extends Cotraining {

	public ExtendedCotraining(final Image i,
			final List<Set<Attribute>> listAttr, final double threshold,
			final int max_iteration, final PCAEnum isPCA,
			final GridSearchEnum gridSearch, final ConsensusEnum consensus,
			final int descriptorClassifierPosition, final int N,
			final boolean isLogistic) throws Exception {
		super(i, listAttr, threshold, max_iteration, isPCA, gridSearch,
				consensus, descriptorClassifierPosition, N, isLogistic);
	}

	@Override
	public List<String> compute() throws Exception {
		System.out
				.println("Computing cotraining (by recomputing relational features) with max iterations="
						+ max_iteration
						+ " with threshold:"
						+ threshold
						+ " gridSearch:" + gridSearch + " for " + N
						+ " iterations");
		final LinkedList<String> report = new LinkedList<String>();
		// Scores the descriptor classifier before co-training starts; a NullImageException means
		// there is no reference image, so scoring is skipped.
		try {
			double e = error(i);
			System.out.println("Descriptor classifier error: " + e);
			report.add("Descriptor classifier error: " + e);
			final ConfusionMatrix confusionMatrix = confusionMatrix(i);
			report.add("Confusion matrix\n" + confusionMatrix);
			System.out.println("Confusion matrix\n" + confusionMatrix);
		} catch (NullImageException ex) { // no error if there is no test on the
											// image
			// do nothing
		}
		// Set to true whenever any instance is transferred in a round; the loop ends after a round
		// that transfers nothing.
		boolean spostamento = true;
		// One slot per view, reset at the start of that classifier's pass, so the printed lists
		// show only the latest round's counts.
		final List<Integer> contaSpostamenti = new ArrayList<Integer>();
		final List<Integer> contaSpostamentiConClasseCorretta = new ArrayList<Integer>();
		for (int kk = 0; kk < listAttr.size(); kk++) {
			contaSpostamenti.add(0);
			contaSpostamentiConClasseCorretta.add(0);
		}
		int iter = 0;
		classifiers = new ArrayList<Classifier>();
		int numberOfModifiedImageClasses = 0;
		int numberOfModifiedCorrectImageClasses = 0;
		do {
			final long inizio = System.currentTimeMillis();
			// relational features are recomputed only when the descriptor
			// classifier changed some classes of the image
			if (iter == 0 || (iter >= 1
					&& (!((ExtendedClassifier) classifiers.get(descriptorClassifierPosition)).isStopped()) && numberOfModifiedImageClasses > 0)) {
				if (iter == 0) {
					image.initRelationalValues();
				} else {
					image.updateRelationalValues();
				}
			}
			// The first round builds one classifier per attribute set: only the descriptor view
			// uses the requested PCA mode, and the others use unsupervised PCA. Later rounds
			// modify the existing classifiers from the updated image instead of replacing them.
			if (iter == 0) {
				for (int kk = 0; kk < listAttr.size(); kk++) {
					if (kk == descriptorClassifierPosition) {
						classifiers
								.add(new ModifiebleExtendedClassifier(image,
										listAttr.get(kk), isPCA, gridSearch));
					} else {
						classifiers
								.add(new ModifiebleExtendedClassifier(image,
										listAttr.get(kk),
										PCAEnum.unsupervised, gridSearch));
					}
				}
			} else {
				for (int kk = 0; kk < listAttr.size(); kk++) {
					((ModifiebleExtendedClassifier) classifiers.get(kk))
							.modify(image, listAttr.get(kk));
				}
			}
			// From round N onward grid search is switched off, so tuning happens only in the first
			// N rounds; for example, N=2 tunes in rounds 0 and 1.
			if (iter >= N) {
				for (int kk = 0; kk < listAttr.size(); kk++) {
					classifiers.get(kk).setGridSearch(GridSearchEnum.None);
				}
			}
			System.out.println("Iteration " + iter);
			classify();
			// Class labels and prior probabilities are taken once from the descriptor classifier,
			// after its first classification.
			if (iter == 0) {
				classValues = classifiers.get(descriptorClassifierPosition)
						.classValues();
				aprioriConfidenceY = classifiers.get(
						descriptorClassifierPosition)
						.aprioriProbabilityClasses();
			}
			spostamento = false;
			final ConfusionMatrix confusionMatrix = consensusConfusionMatrix();
			System.out.println("Confusion matrix\n" + confusionMatrix);
			int j = -1;
			numberOfModifiedImageClasses = 0;
			numberOfModifiedCorrectImageClasses = 0;
			// This loop index i shadows the reference image field, which is why the ground truth
			// is read through this.i below.
			for (int i = 0; i < classifiers.size(); i++) {
				contaSpostamenti.set(i, 0);
				contaSpostamentiConClasseCorretta.set(i, 0);
				final Classifier c = classifiers.get(i);
				// The consensus for classifier c comes only from the other views, so c never votes
				// on its own new training data; with three views, each ensemble has two members.
				final List<Classifier> ensambleClassifiers = new ArrayList<Classifier>();
				for (final Classifier d : classifiers) {
					if (c == d) {
						continue;
					}
					ensambleClassifiers.add(d);
				}
				ConsensusFunction cf = null;
				// Any other consensus type leaves cf null.
				if (consensusType == ConsensusEnum.MajorityVote) {
					cf = new MajorityConsensus(ensambleClassifiers);
				} else if (consensusType == ConsensusEnum.SoftConfidence) {
					final List<String> classValues = classifiers.get(descriptorClassifierPosition)
							.classValues();
					final List<Double> aprioriConfidenceY = classifiers.get(descriptorClassifierPosition)
							.aprioriProbabilityClasses();
					cf = new SoftConsensus(ensambleClassifiers,
							aprioriConfidenceY, classValues);
				}
				
				final Set<Couple> selectedTesting = new HashSet<>();
				// Selected candidates are collected in selectedTesting and removed only after the
				// scan, so the unmoved set is not changed while it is being iterated.
				final Set<Couple> testingCandidates = ((ModifiebleExtendedClassifier) c)
						.getUnmovedTestingInstances();
				// Creates the maps for the classes that must contain the test
				// set class distribution of selceted testing points and
				// correctly selecetd testing points
				final Map<String, Integer> movedClassMap = new HashMap<>();
				final Map<String, Integer> movedCorrectClassMap = new HashMap<>();
				for (final String cl : classifiers.get(i).classValues()) {
					movedClassMap.put(cl, 0);
					movedCorrectClassMap.put(cl, 0);
				}
				for (final Couple indexCouple : testingCandidates) {
					final Index index = indexCouple.getIndex();
					final int jTesting = indexCouple.getI();
					final ConsensusClass cClass = computeConsensusClass(
							jTesting, cf);
					// With majority voting the score is a vote count, so with two voters a
					// threshold of 2 requires both to agree.
					if (cClass.getConsensus() >= getThreshold()) {
						// transfer the instance from the testing set to
						// the training set
						movedClassMap.put(cClass.getClassValue(),
								movedClassMap.get(cClass.getClassValue()) + 1);
						((ModifiebleExtendedClassifier) c)
								.addIndexToTrainingSet(index,
										cClass.getClassValue());
						selectedTesting.add(indexCouple);
						// Correctness is checked against the effective class in the reference
						// image i, not in the working image being relabeled.
						if (this.i
								.getExample(index.getRow(), index.getColumn())
								.getEffectiveClass().getValue()
								.equals(cClass.getClassValue())) {
							contaSpostamentiConClasseCorretta
									.set(i,
											contaSpostamentiConClasseCorretta
													.get(i) + 1);
							movedCorrectClassMap
									.put(cClass.getClassValue(),
											movedCorrectClassMap
													.get(cClass.getClassValue()) + 1);
						}
						contaSpostamenti.set(i, contaSpostamenti.get(i) + 1);
						spostamento = true;
						// update the class of the selected test set pixel in
						// the descriptor classifier
						if (i == descriptorClassifierPosition) {
							// A change is counted only when the consensus class differs from the
							// pixel's current predicted class.
							if (!image
									.getExample(index.getRow(),
											index.getColumn())
									.getPredictedClass().getValue()
									.equals(cClass.getClassValue())) {
								numberOfModifiedImageClasses++;
								if (this.i
										.getExample(index.getRow(),
												index.getColumn())
										.getEffectiveClass().getValue()
										.equals(cClass.getClassValue())) {
									numberOfModifiedCorrectImageClasses++;
								}
							}
							// The pixel takes the consensus class as its effective class, and its
							// prediction is cleared.
							image.getExample(index.getRow(), index.getColumn())
									.setEffectiveClass(cClass.getClassValue());
							image.getExample(index.getRow(), index.getColumn())
									.setPredictedClass(null);
						}
					}
				}
				System.out.println("Distribution map of classes of transferred examples");
				for (final String cl : movedClassMap.keySet()) {
					System.out.print("C" + cl + ":" + movedClassMap.get(cl)
							+ " ");
				}
				System.out.println("\nDistribution map of classes of correctly transferred examples");
				for (final String cl : movedCorrectClassMap.keySet()) {
					System.out.print("C" + cl + ":"
							+ movedCorrectClassMap.get(cl) + " ");
				}
				System.out.println("");
				for (final Couple indexCouple : selectedTesting) {
					((ExtendedClassifier) c)
							.removeTestingUnmovedInstance(indexCouple);
				}
			}
			System.out
					.println("Numero di pixel di training effettivamente modificati nell'immagine "
							+ numberOfModifiedImageClasses);
			System.out
					.println("Numero di pixel di training effettivamente modificati correttamente nell'immagine "
							+ numberOfModifiedCorrectImageClasses);
			final long fine = System.currentTimeMillis();
			System.out.println("Computation time: " + (fine - inizio)
					+ " msecs");
			report.add("Computation time: " + (fine - inizio) + " msecs");
			System.out
					.println("Number of pixels moved from the testing set to the training set with the correct class:"
							+ contaSpostamentiConClasseCorretta
							+ "\nNumber of pixels moved from the training set to the testing set: "
							+ contaSpostamenti);
			report.add("Number of pixels moved from the testing set to the training set with the correct class:"
					+ contaSpostamentiConClasseCorretta
					+ "\nNumber of pixels moved from the training set to the testing set: "
					+ contaSpostamenti);
			// iter counts completed rounds, so after the loop it equals the number of rounds run,
			// as reported at the end.
			iter++;
		} while (spostamento && iter < max_iteration);
		final long inizio = System.currentTimeMillis();
		consensusClassify();
		final long fine = System.currentTimeMillis();
		System.out.println("Computation time: " + (fine - inizio) + " msecs");
		report.add("Computation time: " + (fine - inizio) + " msecs");
		// Scores the final result against the reference image; as before, a missing reference
		// skips scoring.
		try {
			double e = error(i);
			System.out.println("Classification error: " + e);
			report.add("Classification error: " + e);
			final ConfusionMatrix confusionMatrix = confusionMatrix(i);
			report.add("Confusion matrix\n" + confusionMatrix);
			System.out.println("Confusion matrix\n" + confusionMatrix);
		} catch (NullImageException ex) { // no error if there is no test on the
											// image
			// do nothing
		}
		report.add("Total number of iterations: " + iter);
		return report;
	}
}
