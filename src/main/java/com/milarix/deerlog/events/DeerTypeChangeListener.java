/*
 * Reacts to a preference change by showing the new value as the preference's styled summary. When
 * the changed preference is the deer-type one, it also maps the chosen text to a field-state code
 * for EventManager.
 */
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
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    EventManager.setStyledText(preference, newValue.toString(), "summary");
    // Mapping: Buck 2, Doe 3, Fawn or Button Buck 1, either group 4, No Deer Seen 0; any other
    // text leaves the field states as they were.
    if (preference == this.manager.deerTypePref)
    {
      String deerType = newValue.toString();
      if (deerType.equals("Buck")) {
        this.manager.updateFieldStates(2);
      }
      else if (deerType.equals("Doe"))
      {
        this.manager.updateFieldStates(3);
      }
      else if ((!deerType.equals("Fawn")) && (!deerType.equals("Button Buck")))
      {
        if ((!deerType.equals("Group of Does")) && (!deerType.equals("Group of Bucks"))) {
          if (deerType.equals("No Deer Seen")) {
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
    // Returning true lets the preference store newValue.
    return true;
  }
}
