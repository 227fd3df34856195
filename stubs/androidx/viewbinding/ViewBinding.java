/*
 * Stand-in for androidx.viewbinding.ViewBinding: a binding hands out the root of its views.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
