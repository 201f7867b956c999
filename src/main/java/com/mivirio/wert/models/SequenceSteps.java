/*
 * Pairs an ordering number with an android.app.Fragment so that a list of steps can be sorted by
 * sequence.
 */
package com.mivirio.wert.models;

import android.app.Fragment;

public class SequenceSteps implements Comparable<SequenceSteps> {

    protected Integer sequence;
    protected Fragment fragment;

    /**
     * The argument is cast to Fragment, so any other non-null type throws ClassCastException here;
     * null stays null.
     */
    public SequenceSteps(Integer sequence, Object fragment) {
        this.sequence = sequence;
        this.fragment = (Fragment) fragment;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compareTo(SequenceSteps object) {
        // Sorts by ascending sequence, e.g. 2 against 5 gives -1; a null sequence on either side
        // throws NullPointerException when unboxed.
        int compareResult = Integer.compare(this.sequence, object.sequence);

        if (compareResult == 0)
            return this.sequence.compareTo(object.sequence);

        return compareResult;
    }
}
