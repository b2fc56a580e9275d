/*
 * Records each listener call of the shared CollapseController as a string and compares the whole
 * sequence at the end.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The controller tells its listener to collapse only while expanded. */
public class CollapseControllerTest {

    @Test
    public void collapseReachesListenerOnlyWhenExpanded() {
        final List<String> calls = new ArrayList<>();
        CollapseController controller = CollapseController.getInstance();
        controller.setListener(new CollapseController.CollapseListener() {
            @Override
            public void onExpand() {
                calls.add("expand");
            }

            @Override
            public void onCollapse() {
                calls.add("collapse");
            }
        });

        // This first collapseIfExpanded must add nothing; only the second, after
        // setExpanded(true), adds "collapse".
        controller.collapseIfExpanded();
        controller.setExpanded(true);
        controller.collapseIfExpanded();
        // expand() reaches onExpand and gives the second entry.
        controller.expand();
        assertEquals("[collapse, expand]", calls.toString());
    }
}
