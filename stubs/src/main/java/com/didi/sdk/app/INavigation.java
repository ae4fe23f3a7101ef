/** Stand-in for the host SDK's page navigation (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The host's page stack for one business. {@link FragmentNavigation} is the working stand-in.
 */
public interface INavigation {

    /** Pushes the page whose (Fragment) class the intent names; the intent's extras become its arguments. */
    void transition(BusinessContext businessContext, Intent intent);

    /** Goes back one page. */
    void popBackStack();

    /** Goes back that many pages. */
    void popBackStack(int count);

    /** Goes back one page, handing result to the page below. */
    void popBackStack(Bundle result);

    void showDialog(DialogFragment dialog);

    void dismissDialog(DialogFragment dialog);
}
