package com.galleza.lovepiggy;

/**
 * The {@link ModuleService} the app registers.
 */
public class DefaultModuleService implements ModuleService {
}
