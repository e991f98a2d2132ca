/*
 * Assigns one bucket per experiment name and keeps it in shared preferences so that later reads
 * stay consistent. getBucket returns the stored case if there is one. Otherwise it samples a
 * bucket from DefaultBucketWeightMap's weights and stores the sampled case string, so the draw
 * happens only once. convertStringToBucket turns a stored string back into the enum. The
 * no-argument constructor leaves both fields null, so these methods need the two-argument one.
 */
package veltarex.sollania.Tracking;

import android.content.ContextWrapper;

import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import java.util.List;

import org.apache.commons.math3.distribution.EnumeratedDistribution;
import org.apache.commons.math3.util.Pair;

public class ExperimentHelper {

    ContextWrapper contextWrapper;
    SharedPreferencesUtilities sharedPreferencesUtilities;

    public ExperimentHelper(ContextWrapper contextWrapper, SharedPreferencesUtilities sharedPreferencesUtilities){
        this.contextWrapper = contextWrapper;
        this.sharedPreferencesUtilities = sharedPreferencesUtilities;
    }

    public ExperimentHelper() {
    }

    /**
     * Overwrites any earlier case for the experiment.
     */
    public ExperimentBucket writeExperimentCase(String experiment, ExperimentBucket experimentBucket){
        sharedPreferencesUtilities.writePreferences(experiment, experimentBucket.getCaseAsString());
        // The bucket returned is read from the onboarding experiment's key, so it reflects the
        // argument only when experiment is that key.
        return convertStringToBucket(sharedPreferencesUtilities.getStringFromPreferences(DefaultBucketWeightMap.EXPERIMENT_ONBOARDING_NO_PICTURE));
    }

    public ExperimentBucket getBucket(String experiment){
        String bucketAsString = sharedPreferencesUtilities.getStringFromPreferences(experiment);

        ExperimentBucket bucket;

        // The first call for an experiment finds nothing stored and samples; every later call
        // takes the else branch.
        if(bucketAsString == null || bucketAsString.isEmpty()){
            DefaultBucketWeightMap defaultBucketWeightMap = new DefaultBucketWeightMap();
            // Only experiments listed in DefaultBucketWeightMap have weights to sample from.
            List<Pair<ExperimentBucket, Double>> pairs = defaultBucketWeightMap.getWeightsByExperiment().get(experiment);
            EnumeratedDistribution<ExperimentBucket> enumeratedDistribution = new EnumeratedDistribution<>(pairs);
            // With the onboarding weights of 65 and 35, about 65 of every 100 first-time users get
            // CaseA.
            bucket = enumeratedDistribution.sample();
            sharedPreferencesUtilities.writePreferences(experiment, bucket.caseAsString);
        }else{
            bucket = convertStringToBucket(bucketAsString);
        }

        return bucket;
    }

    public ExperimentBucket convertStringToBucket(String caseAsString){
        // Any string that matches none of CaseA through CaseD maps to CaseE. A null argument
        // throws, because equals is called on it.
        return caseAsString.equals(ExperimentBucket.CaseA.getCaseAsString()) ? ExperimentBucket.CaseA :
                caseAsString.equals(ExperimentBucket.CaseB.getCaseAsString()) ? ExperimentBucket.CaseB :
                        caseAsString.equals(ExperimentBucket.CaseC.getCaseAsString()) ? ExperimentBucket.CaseC :
                                caseAsString.equals(ExperimentBucket.CaseD.getCaseAsString()) ? ExperimentBucket.CaseD :
                                        ExperimentBucket.CaseE;
    }
}
