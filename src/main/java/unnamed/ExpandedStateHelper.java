/*
 * Tracks an expandable widget's expanded flag and its expanded-component id. It saves both values
 * to a Bundle and reads them back. When a restore yields the expanded state, it tells a
 * CoordinatorLayout parent that views depending on the widget have changed.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandedStateHelper {

    public final View view;
    public boolean expanded = false;
    public int expandedComponentId = 0;

    public ExpandedStateHelper(ExpandableWidget view) {
        // The widget must also be a View; otherwise this cast throws ClassCastException.
        this.view = (View) view;
    }

    public final void notifyCoordinatorLayout() {
        ViewParent parent = view.getParent();
        // Only a direct CoordinatorLayout parent is notified; any other parent, or no parent, is
        // ignored.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            coordinatorLayout.dispatchDependentViewsChanged(view);
        }
    }

    public int getExpandedComponentId() {
        return expandedComponentId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void restoreState(Bundle savedState) {
        // Missing keys fall back to collapsed and id 0, and the keys must match the ones saveState
        // writes.
        expanded = savedState.getBoolean("expanded", false);
        expandedComponentId = savedState.getInt("expandedComponentIdHint", 0);
        // Dependent views are notified only when the restored state is expanded.
        if (expanded) {
            notifyCoordinatorLayout();
        }
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", expanded);
        state.putInt("expandedComponentIdHint", expandedComponentId);
        return state;
    }

    public void setExpandedComponentId(int expandedComponentId) {
        this.expandedComponentId = expandedComponentId;
    }
}
