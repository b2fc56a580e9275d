/*
 * Open subclass of PivotCandidateBase that adds no members of its own.
 */
package com.galleza.lovepiggy

open class PivotCandidate : PivotCandidateBase()
