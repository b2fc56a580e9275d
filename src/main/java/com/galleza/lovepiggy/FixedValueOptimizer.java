/*
 * Optimizer whose setDefaultImpl always returns 4; its constructor only forwards options to the
 * parent.
 */
package com.galleza.lovepiggy;

public class FixedValueOptimizer extends Optimizer {
   public FixedValueOptimizer(Guideline$1 clientOptions) {
      super(clientOptions);
   }

   @Override
   public int setDefaultImpl() {
      return 4;
   }
}
