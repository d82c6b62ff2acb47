/*
 * Holds one observable Integer color for data-bound views to watch; it starts out null.
 */
package com.drabetro.cloud.mvvm.entity;

import androidx.databinding.ObservableField;

public class ViewStyleModel {
    public ObservableField<Integer> color = new ObservableField<>();
}
