package com.galleza.lovepiggy;

/**
 * The module service that {@link LoginTrackModule} registers in {@link ServiceRegistry} at attach.
 */
public interface ModuleService {
}
