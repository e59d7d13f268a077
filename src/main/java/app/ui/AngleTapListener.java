/*
 * Forwards a click on a view to the adapter's action listener as a click on one fixed angle item.
 */
package app.ui;

import android.view.View;

import app.billing.AngleItem;

public final class AngleTapListener implements View.OnClickListener {
    public final AngleListAdapter owner;
    public final AngleItem angle;

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so a null listener drops the click.
        AngleListAdapter.OnAngleActionListener listener = this.owner.listener;
        if (listener != null) {
            listener.onAngleClick(this.angle);
        }
    }

    public AngleTapListener(AngleListAdapter adapter, AngleItem angleItem) {
        this.owner = adapter;
        this.angle = angleItem;
    }
}
