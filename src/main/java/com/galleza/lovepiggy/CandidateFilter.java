/*
 * A single-method test over Candidate values, whose @NonNull parameter tells callers not to pass
 * null.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

public interface CandidateFilter {
    boolean accept(@NonNull Candidate candidate);
}
