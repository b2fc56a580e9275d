package com.galleza.lovepiggy;

/**
 * Sources of API models.
 */
public final class ModelSource {
    private ModelSource() {
    }

    /**
     * Marks an object that hands out API requests of one area (e.g. SuperAdminModel).
     */
    public interface Model {
    }
}
