package com.milarix.deerlog.events;

import android.preference.Preference;

final class DeerTypeChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final EventManager manager;

  DeerTypeChangeListener(EventManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    // The summary is updated for every preference that uses this listener.
    EventManager.setStyledText(paramPreference, paramObject.toString(), "summary");
    if (paramPreference == this.manager.deerTypePref)
    {
      String str = paramObject.toString();
      if (str.equals("Buck")) {
        // Buck maps to 2, Doe to 3, Fawn and Button Buck to 1, either group to 4, and No Deer Seen
        // to 0. Any other value leaves the field states as they are.
        this.manager.updateFieldStates(2);
      }
      else if (str.equals("Doe"))
      {
        this.manager.updateFieldStates(3);
      }
      else if ((!str.equals("Fawn")) && (!str.equals("Button Buck")))
      {
        if ((!str.equals("Group of Does")) && (!str.equals("Group of Bucks"))) {
          if (str.equals("No Deer Seen")) {
            this.manager.updateFieldStates(0);
          }
        }
        else {
          this.manager.updateFieldStates(4);
        }
      }
      else {
        this.manager.updateFieldStates(1);
      }
    }
    // Returning true lets the preference store the new value.
    return true;
  }
}
