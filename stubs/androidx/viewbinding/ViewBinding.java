// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served by the
// registries): the one member that the hand-written bindings and BaseActivity use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
