/*
 * Supplies the list by returning ListRepository's shared instance's fetchList stream unchanged.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;

public class SubDecorListProvider implements ListProvider {
    @Override
    public ResultStream<ArrayList<ListItem>> getList() {
        return ListRepository.getInstance().fetchList();
    }
}
