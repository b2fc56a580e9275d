package com.galleza.lovepiggy;

/**
 * Provide the creator's id
 */
public interface CreatorProvider {

    /**
     * Plain int result, so callers never have a null id to handle.
     */
    int getCurrentCreatorId();
}
