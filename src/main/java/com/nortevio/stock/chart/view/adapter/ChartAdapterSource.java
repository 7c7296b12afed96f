package com.nortevio.stock.chart.view.adapter;

import android.database.Observable;

import com.github.mikephil.charting.data.CombinedData;

/**
 * charts的Adapter
 */
public abstract class ChartAdapterSource {

  private final ObserverList observerList = new ObserverList();

  /**
   * Adds an observer. This observer will be notified of data changes
   *
   * @param observer the observer to add
   */
  public void addObserver(Observer observer) {
    observerList.registerObserver(observer);
  }

  public void removeObserver(Observer observer) {
    observerList.unregisterObserver(observer);
  }

  public abstract CombinedData buildChartData();

  /**
   * Notifies all observers of a change in data.
   */
  public final void notifyDataChanged() {
    observerList.notifyObservers();
  }

  /**
   * Base class for implementing an observer
   */
  public static abstract class Observer {
    /**
     * Method that is run when this observer is triggered
     */
    public void onChanged() {
    }
  }

  static class ObserverList extends Observable<Observer> {
    public void notifyObservers() {
      for (int i = mObservers.size() - 1; i >= 0; i--) {
        mObservers.get(i).onChanged();
      }
    }
  }
}
