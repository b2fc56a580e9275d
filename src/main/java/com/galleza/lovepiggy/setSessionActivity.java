package com.galleza.lovepiggy;

import java.util.LinkedList;
import java.util.List;

public class setSessionActivity implements EnterRoomListContract.Model {

    private final int MAX_SIZE = 200;
    private int count = 0;
    private LinkedList<UserEnterEvent> items = new LinkedList<>();

    @Override
    public void addMessage(UserEnterEvent item) {
        // The check runs before the add, so the list levels off at 201 items. removeFirst drops the
        // oldest item.
        if (count > MAX_SIZE) {
            items.removeFirst();
            count--;
        }
        items.add(item);
        count++;
    }

    @Override
    public List<UserEnterEvent> getList() {
        // Returns the live list, not a copy.
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
}
