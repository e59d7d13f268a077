package app.ui;

import android.content.Intent;

import com.valnolix.messflex.ActivityCheckCode;
import com.valnolix.messflex.ActivityMain;

import ba.a_2;
import app.collect.c_2;
import t9.i_2;

public final class OpenCheckCodeAction extends c_2 implements a_2 {
    public final ActivityMain activity;

    @Override
    public Object b() {
        ActivityMain activityMain = this.activity;
        // Launches ActivityCheckCode through checkCodeLauncher with null as the second argument,
        // then returns i_2.a.
        activityMain.checkCodeLauncher.a(new Intent(activityMain, ActivityCheckCode.class), null);
        return i_2.a;
    }

    public OpenCheckCodeAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
