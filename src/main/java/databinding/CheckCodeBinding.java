/*
 * Holds the views of the code-entry screen: a ten-key digit pad, delete, cancel, check and release
 * buttons, the input field, a headline and two further views. The caller finds every view itself
 * and passes them in; this class does no lookup, no null check and no inflation, and has no
 * getRoot, so the root is read from its field.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of activity_check_code, bound by ActivityCheckCode.
 */
public final class CheckCodeBinding {
    public final ConstraintLayout root;
    /**
     * Digit keys in order 0 to 9, one field per key.
     */
    public final Button button0;
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final Button button7;
    public final Button button8;
    public final Button button9;
    public final Button buttonCancel;
    public final Button buttonCheckCode;
    public final Button buttonDel;
    public final Button buttonReleaseCode;
    /**
     * A TextInputLayout, the wrapper around the edit field rather than the edit field itself, so
     * the entered text is reached through its getEditText.
     */
    public final TextInputLayout editCodeText;
    public final TextView labelHeadline;
    public final LinearLayout linearLayout5;
    public final TextView textView5;

    public CheckCodeBinding(ConstraintLayout root,
            Button button0,
            Button button1,
            Button button2,
            Button button3,
            Button button4,
            Button button5,
            Button button6,
            Button button7,
            Button button8,
            Button button9,
            Button buttonCancel,
            Button buttonCheckCode,
            Button buttonDel,
            Button buttonReleaseCode,
            TextInputLayout editCodeText,
            TextView labelHeadline,
            LinearLayout linearLayout5,
            TextView textView5) {
        // Each field takes the parameter of the same name, so callers must pass arguments in
        // exactly this order; swapping two Buttons still compiles and binds the wrong view.
        this.root = root;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.buttonCancel = buttonCancel;
        this.buttonCheckCode = buttonCheckCode;
        this.buttonDel = buttonDel;
        this.buttonReleaseCode = buttonReleaseCode;
        this.editCodeText = editCodeText;
        this.labelHeadline = labelHeadline;
        this.linearLayout5 = linearLayout5;
        this.textView5 = textView5;
    }
}
