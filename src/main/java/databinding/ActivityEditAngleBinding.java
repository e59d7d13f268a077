/*
 * Holds five views of the angle-editing screen, each passed in already found by the caller; this
 * class does no lookup, no inflation and no null check. Fields are final, so a binding always
 * points at the views it was built with.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of activity_edit_angle, bound by ActivityEditAngle: the root, the name field, the
 * angle line, the minus key and the save button.
 */
public final class ActivityEditAngleBinding {
    public final ConstraintLayout root;
    public final TextInputEditText angleName;
    public final TextView angleValue;
    public final Button buttonMinus;
    public final Button buttonSave;

    public ActivityEditAngleBinding(ConstraintLayout root, TextInputEditText angleName, TextView angleValue,
            Button button10, Button button11, Button button13, Button button14, Button button19, Button button2,
            Button button32, Button button39, Button button6, Button button7, Button button8, Button button9,
            Button buttonCancel, Button buttonMinus, Button buttonSave) {
        // Each stored field is set from the parameter of the same name.
        this.root = root;
        this.angleName = angleName;
        this.angleValue = angleValue;
        this.buttonMinus = buttonMinus;
        this.buttonSave = buttonSave;
    }
}
