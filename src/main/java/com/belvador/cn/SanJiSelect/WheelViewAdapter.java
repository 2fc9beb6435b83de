package com.belvador.cn.SanJiSelect;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */

public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);



    /**
     * Get a View that displays the data at the specified position in the data set.
     * If the View is recycled, this method updates it and returns it to be
     * used for display. If it is not recycled, this method creates and
     * configures a new View for the current item.
     * @param index the item index.
     * @param cachedView the old view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View.
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Get the item at the specified position in the data set. Define how the item should be displayed.
     * If null returned, this method creates and configures a default View for the current item and bind data.
     * @param cachedView the old view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View.
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
}
