/*
 * Dialog button handler that dismisses whichever dialog was clicked; the EventManager given to the
 * constructor is not kept.
 */
package com.milarix.deerlog.events;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
    DialogDismissListener(EventManager manager)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
