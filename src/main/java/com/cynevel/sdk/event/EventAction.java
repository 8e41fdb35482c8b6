/*
 * Accumulates action strings in one list, which any constructor can seed and the addAction
 * overloads extend.
 */
package com.cynevel.sdk.event;

import java.util.ArrayList;
import java.util.List;

public class EventAction {

    /**
     * Starts empty and is never replaced, so every constructor and addAction call appends to the
     * same list in call order, and duplicates are kept.
     */
    private List<String> mActions = new ArrayList<>();

    public EventAction() {
    }

    public EventAction(String pAction) {
        mActions.add(pAction);
    }

    public EventAction(List<String> pActions) {
        mActions.addAll(pActions);
    }

    public EventAction(String... pActions) {
        for (String item : pActions) {
            mActions.add(item);
        }
    }

    public void addAction(String pAction) {
        mActions.add(pAction);
    }

    public void addAction(List<String> pActions) {
        mActions.addAll(pActions);
    }

    public void addAction(String... pActions) {
        for (String item : pActions) {
            mActions.add(item);
        }
    }
}
