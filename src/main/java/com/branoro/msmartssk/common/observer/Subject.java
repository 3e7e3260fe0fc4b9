/*
 * Keeps an ordered list of observers with no duplicates, compared by equals, and leaves delivery
 * to subclasses through the two notifyObservers methods.
 */
package com.branoro.msmartssk.common.observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Subject {
    protected List<Observer> mObservers = new ArrayList<>();

    public void addObserver(Observer observer) {
        // Null is ignored, and an observer equal to one already listed is not added again.
        if (observer != null) {
            boolean isExist = false;
            for (Observer obs : mObservers) {
                if (obs.equals(observer)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mObservers.add(observer);
            }
        }
    }

    public void deleteObserver(Observer observer) {
        if (observer != null) {
            for (int i = 0; i < mObservers.size(); i++) {
                Observer obs = mObservers.get(i);
                if (obs.equals(observer)) {
                    // Only the first equal entry is removed; breaking right away also avoids
                    // skipping the element that shifts into index i.
                    mObservers.remove(i);
                    break;
                }
            }
        }
    }

    public abstract void notifyObservers();

    public abstract void notifyObservers(Map<String, Object> extras);
}
