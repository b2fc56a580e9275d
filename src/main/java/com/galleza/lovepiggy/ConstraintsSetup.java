/*
 * Installs into the registry singleton a provider whose two getters build a scheduler from the
 * alternate or the default constraint source.
 */
package com.galleza.lovepiggy;

public class ConstraintsSetup {
   public static void init() {
      // The provider caches nothing, so each getter call asks the factory for a new scheduler.
      ConstraintsRegistry.getInstance().setProvider(new com.galleza.lovepiggy.ConstraintsProvider() {
         @Override
         public TaskAwareScheduler getAlternateConstraints() {
            return ConstraintsFactory.create(ConstraintSources.ALTERNATE.get());
         }

         @Override
         public TaskAwareScheduler getDefaultConstraints() {
            return ConstraintsFactory.create(ConstraintSources.DEFAULT.get());
         }
      });
   }
}
