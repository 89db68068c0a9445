/*
 * Parcelable creator that rebuilds NumberPreference.SavedState objects from a Parcel and allocates
 * typed arrays of them.
 */
package com.milarix.deerlog.events.preferences;

import android.os.Parcel;
import android.os.Parcelable;

final class NumberPreferenceSavedStateCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new NumberPreference.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // Every element of the new array is null.
        return new NumberPreference.SavedState[size];
    }
}
