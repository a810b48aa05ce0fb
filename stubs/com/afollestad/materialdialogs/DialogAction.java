// Stand-in for Material Dialogs' DialogAction: the served library is built on the pre-androidx support library,
// whose resources cannot share one resource table with androidx's here.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
