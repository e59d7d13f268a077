package app.ui;

import android.widget.Toast;

import com.valnolix.messflex.ActivityMain;
import com.valnolix.winkelmesser.R;

import ba.a_2;
import app.collect.c_2;
import t9.i_2;

public final class TapAndHoldToastAction extends c_2 implements a_2 {
    public final ActivityMain activity;

    @Override
    public Object b() {
        ActivityMain activityMain = this.activity;
        // A duration value of 1 is Toast.LENGTH_LONG. The text comes from the activity, but the
        // toast uses the base context.
        Toast.makeText(activityMain.getBaseContext(), activityMain.getString(R.string.tapAndHoldCommandText), 1).show();
        return i_2.a;
    }

    public TapAndHoldToastAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
