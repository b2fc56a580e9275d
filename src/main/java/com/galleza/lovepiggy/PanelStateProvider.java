/*
 * Serves loadPanels by returning the PanelManager singleton's getPanels result unchanged.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;

public class PanelStateProvider implements PanelSource {


  @Override
  public DataSource<ArrayList<PanelInfo>> loadPanels() {
    return PanelManager.getInstance().getPanels();
  }
}
