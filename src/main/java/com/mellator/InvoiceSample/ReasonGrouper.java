/*
 * Groups firing reasons by target name and turns each group into a ReasonSummary. groupReasons
 * walks the target keys in sorted order and skips empty groups. For each group it builds a
 * comma-joined message from the active reasons, plus an array of reasons that is filtered to
 * active ones only when asked. clear empties both maps, and RuleEngine calls it on every cycle
 * after the first and on reset.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.StreamSupport;

class ReasonGrouper{
    public ReasonGrouper(RuleEngine engine){
        this.engine = engine;
        this.groupsByTarget = new HashMap<>();
        this.reasonsById = new HashMap<>();
    }

    /* Private Fields */
    private HashMap<String, ArrayList<FiringReason>> groupsByTarget;
    /**
     * Reasons keyed by id; clear empties this map together with groupsByTarget.
     */
    private HashMap<String, FiringReason> reasonsById;
    private RuleEngine engine;

    /* Public Methods */
    /** Empties out all the grouping information. **/
    public void clear(){
        this.reasonsById.clear();
        this.groupsByTarget.clear();
    }
    /**
     * Only active reasons contribute, and with none active the result is an empty string. Example:
     * "a" (active) and "b" (inactive) give "a".
     */
    public String joinMessages(ArrayList<FiringReason> reasons){
        ArrayList<String> messages = new ArrayList<>();
        for(FiringReason r : reasons){
            if(r.IsActive) messages.add(r.Message);
        }
        return String.join(", ", messages.toArray(new String[messages.size()]));
    }
    public ArrayList<ReasonSummary> groupReasons(boolean includeForThisElementOnly){
        ArrayList<ReasonSummary> summaries = new ArrayList<ReasonSummary>();
        // The comparator returns the sign of String.compareTo, so keys come out in natural
        // ascending order, for example "Total" before "Vat". This gives a fixed output order even
        // though HashMap iteration order is unspecified.
        String[] sortedKeys = StreamSupport.stream(this.groupsByTarget.keySet().spliterator(), false)
                                            .sorted((a, b) -> { return ((Integer)a.compareTo(b)).compareTo(0); })
                                            .toArray((n) -> new String[n]);
        for(String key : sortedKeys){
            ArrayList<FiringReason> reasons = this.groupsByTarget.get(key);
            // Empty groups are skipped, so reasons.get(0) below always has an element.
            if(reasons.isEmpty()) continue;
            ArrayList<FiringReason> activeReasons = new ArrayList<>();
            for(FiringReason r : reasons){
                // When the flag is false, inactive reasons are kept too, so the array holds every
                // reason in the group.
                if(includeForThisElementOnly && !r.IsActive) continue;
                activeReasons.add(r);
            }
            // The target comes from the first reason. The message joins only active reasons even
            // when the array also holds inactive ones, so with the flag false a group of only
            // inactive reasons still gives IsActive true and an empty message.
            summaries.add(new ReasonSummary(reasons.get(0).target, this.joinMessages(reasons), activeReasons.toArray(new FiringReason[activeReasons.size()])));
        }
        return summaries;
    }
}
