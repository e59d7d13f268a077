package databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of activity_edit_angle, bound by ActivityEditAngle: a is the root, b the name field,
 * c the angle line, n the minus key and o the save button.
 */
public final class ActivityEditAngleBinding {
    public final ConstraintLayout a;
    public final TextInputEditText b;
    public final TextView c;
    public final Button n;
    public final Button o;

    public ActivityEditAngleBinding(ConstraintLayout root, TextInputEditText angleName, TextView angleValue,
            Button button10, Button button11, Button button13, Button button14, Button button19, Button button2,
            Button button32, Button button39, Button button6, Button button7, Button button8, Button button9,
            Button buttonCancel, Button buttonMinus, Button buttonSave) {
        this.a = root;
        this.b = angleName;
        this.c = angleValue;
        this.n = buttonMinus;
        this.o = buttonSave;
    }
}
