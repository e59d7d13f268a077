package app.ui;

import android.view.View;

import app.billing.AngleItem;

public final class AngleLongTapListener implements View.OnClickListener {
    public final AngleAdapter owner;
    public final AngleItem angle;

    @Override
    public final void onClick(View view) {
        // The listener is read at tap time, so changes after binding apply. A null listener
        // ignores the tap.
        AngleAdapter.Listener listener = this.owner.listener;
        if (listener != null) {
            listener.onAngleLongTapped(this.angle);
        }
    }

    public AngleLongTapListener(AngleAdapter adapter, AngleItem angleItem) {
        this.owner = adapter;
        this.angle = angleItem;
    }
}
