/*
 * Defines five experiment cases. Each has a fixed string used for storage and matching, plus a
 * display label that starts out blank.
 */
package veltarex.sollania.Tracking;

public enum ExperimentBucket {

    CaseA("CaseA", ""),
    CaseB("CaseB", ""),
    CaseC("CaseC", ""),
    CaseD("CaseD", ""),
    CaseE("CaseE", "");

    String caseAsString;
    String humanReadableCaseName;

    ExperimentBucket(String caseAsString, String humanReadableCaseName){
        this.caseAsString = caseAsString;
        this.humanReadableCaseName = humanReadableCaseName;
    }

    public String getCaseAsString() {
        return caseAsString;
    }

    public String getHumanReadableCaseName() {
        return humanReadableCaseName;
    }

    /**
     * Enum constants are singletons, so this changes the label everywhere in the process. It
     * returns this so the call can be written inline when building a Pair.
     */
    public ExperimentBucket setHumanReadableCaseName(String humanReadableCaseName) {
        this.humanReadableCaseName = humanReadableCaseName;
        return this;
    }
}
