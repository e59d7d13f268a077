/*
 * Edits the name and value of one angle, or of a pair of angles, with an on-screen keypad on a
 * landscape, full-screen page. onCreate binds the views and copies the item held in
 * MFApplication's editedAngle into an AngleState, split per component into sign, whole part and
 * tenths. Each key press goes through keyPadButtonTapped, which maps the button tag to a
 * KeypadCommand for handleCommand; that changes the shared state and calls updateDisplay to redraw
 * the value text and set which buttons are enabled. Name edits reach the state through the
 * TextWatcher callbacks. Saving rebuilds an AngleItem from the state, stores it back into
 * editedAngle and finishes with result 9; cancelling finishes with 8.
 */
package com.valnolix.messflex;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.AngleItem;

import com.google.android.material.textfield.TextInputEditText;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import kotlin.text.StringsKt;

import androidx.viewbinding.ViewBindings;

import kotlin.Unit;

import util.AppUtils;

/**
 * Implements TextWatcher itself so the name field can report edits straight into the state; it is
 * registered on that field in onCreate.
 */
public final class ActivityEditAngle extends androidx.appcompat.app.AppCompatActivity implements TextWatcher {

    /**
     * Stays null until a stored item is loaded or the first non-clear key is pressed; every
     * handler checks it for null before reading it.
     */
    public ActivityEditAngle.AngleState state;
    /**
     * Set once in onCreate, after every required view has been found; the other methods assume it
     * is non-null.
     */
    public databinding.ActivityEditAngleBinding binding;

    /**
     * Dispatches on the view's tag text: "0" to "9" are digits, "10" is the comma, "11" the sign
     * key and "12" clear. Any other tag does nothing.
     */
    public final void keyPadButtonTapped(View v) {

        switch (v.getTag().toString()) {
            case "0":
                handleCommand(ActivityEditAngle.KeypadCommand.Command0);
                break;
            case "1":
                handleCommand(ActivityEditAngle.KeypadCommand.Command1);
                break;
            case "2":
                handleCommand(ActivityEditAngle.KeypadCommand.Command2);
                break;
            case "3":
                handleCommand(ActivityEditAngle.KeypadCommand.Command3);
                break;
            case "4":
                handleCommand(ActivityEditAngle.KeypadCommand.Command4);
                break;
            case "5":
                handleCommand(ActivityEditAngle.KeypadCommand.Command5);
                break;
            case "6":
                handleCommand(ActivityEditAngle.KeypadCommand.Command6);
                break;
            case "7":
                handleCommand(ActivityEditAngle.KeypadCommand.Command7);
                break;
            case "8":
                handleCommand(ActivityEditAngle.KeypadCommand.Command8);
                break;
            case "9":
                handleCommand(ActivityEditAngle.KeypadCommand.Command9);
                break;
            case "10":
                handleCommand(ActivityEditAngle.KeypadCommand.CommandComma);
                break;
            case "11":
                handleCommand(ActivityEditAngle.KeypadCommand.CommandMinus);
                break;
            case "12":
                handleCommand(ActivityEditAngle.KeypadCommand.CommandClear);
        }

    }

    /**
     * With no state, editedAngle is left untouched and the screen still closes with result 9.
     */
    public final void saveAndCloseDialogTapped(View v) {

        if (this.state != null) {
            AngleItem item = new AngleItem();
            // Each component is rebuilt as whole plus fraction, then negated: whole 12, fraction
            // 0.3 and negative give -12.3. A null part adds nothing, so a component left empty
            // keeps the value AngleItem was built with.
            if (this.state.wholeValue != null) {
                item.value.x = this.state.wholeValue.floatValue();
            }

            if (this.state.fractionValue != null) {
                item.value.x += this.state.fractionValue.floatValue();
            }

            if (this.state.negative) {
                item.value.x *= -1;
            }
            // The second component is filled in only for a pair; otherwise value.y is not set
            // here.
            if (this.state.hasSecond) {
                if (this.state.secondWholeValue != null) {
                    item.value.y = this.state.secondWholeValue.floatValue();
                }

                if (this.state.secondFractionValue != null) {
                    item.value.y += this.state.secondFractionValue.floatValue();
                }

                if (this.state.secondNegative) {
                    item.value.y *= -1;
                }
            }

            // The name is stored trimmed, so "  Roof " is saved as "Roof".
            item.name = StringsKt.trim(this.state.text).toString();
            AngleItem previousAngle = MFApplication.getInstance2().editedAngle;
            // hasSecond comes from the item being edited, not from the state. A new item saved
            // with no item loaded keeps AngleItem's own hasSecond.
            if (previousAngle != null) {
                item.hasSecond = previousAngle.hasSecond;
            }

            MFApplication.getInstance2().editedAngle = item;
        }

        // The caller tells save (9) and cancel (8) apart by this result code; no Intent data is
        // returned.
        this.setResult(9, null);
        this.finish();
    }

    public final void closeDialogTapped(View v) {

        this.setResult(8, null);
        this.finish();
    }

    /**
     * Runs the keypad state machine. Clear resets only the value parts; every other key first
     * creates the state if needed, clears a finished entry, and then applies the comma, sign or
     * digit rule.
     */
    public final void handleCommand(ActivityEditAngle.KeypadCommand command) {

        double max;
        // Clear with no state only redraws, which shows the placeholders.
        if (command == ActivityEditAngle.KeypadCommand.CommandClear) {

            if (this.state != null) {
                this.state.reset();
            }

            this.updateDisplay();

        } else {

            // A state created here has hasSecond false and an empty name, so a fresh entry is a
            // single angle.
            if (this.state == null) {
                this.state = new ActivityEditAngle.AngleState();
            }

            // a complete entry is cleared before new input starts
            if (this.state.hasFirstValue()) {

                // After this block, if the first value is still complete then hasSecond must be
                // true and the second value is not yet complete, so later branches can send input
                // to the second component.
                if (this.state.hasSecond) {

                    if (this.state.hasSecondValue()) {
                        this.state.reset();
                    }
                }

                if (!this.state.hasSecond) {

                    this.state.reset();
                }
            }

            // The comma closes the whole part of the component being typed. With nothing typed the
            // whole part becomes 0, so pressing comma then 5 gives 0.5.
            if (command == ActivityEditAngle.KeypadCommand.CommandComma) {

                if (!this.state.hasFirstValue()) {

                    if (this.state.wholeValue == null) {

                        this.state.wholeValue = 0.0;
                    }

                    this.state.wholeEntered = true;
                } else {

                    // Only reached for a pair whose first value is complete, so the comma applies
                    // to the second component.
                    if (this.state.hasSecond) {

                        if (this.state.secondWholeValue == null) {

                            this.state.secondWholeValue = 0.0;
                        }

                        this.state.secondEntered = true;
                    }
                }
            }

            // The sign key works only for a pair, and buttonMinus is disabled otherwise. It
            // toggles the sign of whichever component is still open.
            if (command == ActivityEditAngle.KeypadCommand.CommandMinus) {

                if (this.state.hasSecond) {

                    if (!this.state.hasFirstValue()) {

                        this.state.negative = !this.state.negative;
                    } else {

                        // With both values complete the state was already reset above, so the
                        // toggle lands on the first component instead.
                        if (!this.state.hasSecondValue()) {

                            this.state.secondNegative = !this.state.secondNegative;
                        }
                    }
                }
            }

            if (command == ActivityEditAngle.KeypadCommand.Command0 ||
                    command == ActivityEditAngle.KeypadCommand.Command1 ||
                    command == ActivityEditAngle.KeypadCommand.Command2 ||
                    command == ActivityEditAngle.KeypadCommand.Command3 ||
                    command == ActivityEditAngle.KeypadCommand.Command4 ||
                    command == ActivityEditAngle.KeypadCommand.Command5 ||
                    command == ActivityEditAngle.KeypadCommand.Command6 ||
                    command == ActivityEditAngle.KeypadCommand.Command7 ||
                    command == ActivityEditAngle.KeypadCommand.Command8 ||
                    command == ActivityEditAngle.KeypadCommand.Command9) {

                // A pair limits each whole part to 15 and a single angle limits it to 360. A digit
                // that would push the whole part over the limit is taken as the tenths digit.
                if (this.state.hasSecond) {
                    max = 15;
                } else {
                    max = 360;
                }

                // The first component takes digits until it is complete; after that they go to the
                // second.
                if (!this.state.hasFirstValue()) {

                    if (!this.state.wholeEntered) {

                        double value;
                        if (this.state.wholeValue != null) {

                            // append the digit while the whole part stays within the limit, else it becomes the fraction
                            if (this.state.wholeValue * 10 + command.value <= max) {

                                // A leading zero is never followed by more whole digits. Typing 0
                                // then 7 gives whole 0 and fraction 0.7, which completes the
                                // entry.
                                if (this.state.wholeValue == 0.0) {
                                    this.state.wholeEntered = true;
                                    value = command.value / 10;
                                    this.state.fractionValue = value;
                                } else {
                                    value = this.state.wholeValue * 10;
                                    this.state.wholeValue = command.value + value;
                                }
                            } else {
                                // Example for a single angle: 1, 2 and 5 build 125; pressing 7
                                // tests 1257 > 360, so the whole part closes and the fraction
                                // becomes 0.7, giving 125.7.
                                this.state.wholeEntered = true;
                                value = command.value / 10;
                                this.state.fractionValue = value;
                            }
                        } else {
                            // The first digit is taken as it is; no limit check is needed, since 9
                            // is under both limits.
                            this.state.wholeValue = command.value;
                        }
                    } else {
                        // After a comma the next digit is the tenths digit, which completes the
                        // entry; a later digit starts a new entry or moves to the second
                        // component.
                        this.state.fractionValue = command.value / 10;
                    }
                } else {

                    // A complete second value was already reset above, so this guard only skips
                    // input when both values are complete.
                    if (!this.state.hasSecondValue()) {

                        if (this.state.hasSecond) {

                            double value;
                            // Mirrors the first-component rules with the limit of 15: 1 then 2
                            // builds 12, and a following 3 tests 123 > 15, so it becomes fraction
                            // 0.3.
                            if (!this.state.secondEntered) {

                                if (this.state.secondWholeValue != null) {

                                    if (this.state.secondWholeValue * 10 + command.value <= max) {

                                        // Same leading-zero rule as the first component: 0 then 4
                                        // gives 0.4.
                                        if (this.state.secondWholeValue == 0.0) {
                                            this.state.secondEntered = true;
                                            value = command.value / 10;
                                            this.state.secondFractionValue = value;
                                        } else {
                                            value = this.state.secondWholeValue * 10;
                                            this.state.secondWholeValue = command.value + value;
                                        }
                                    } else {
                                        this.state.secondEntered = true;
                                        value = command.value / 10;
                                        this.state.secondFractionValue = value;
                                    }
                                } else {
                                    this.state.secondWholeValue = command.value;
                                }
                            } else {
                                // The digit after the second comma completes the pair, so the next
                                // key clears both values.
                                this.state.secondFractionValue = command.value / 10;
                            }
                        }
                    }
                }
            }

            this.updateDisplay();
        }
    }

    /**
     * Builds text such as "-12.3°" or, for a pair, "-12.3° | 4.5°", with "_" for each part not yet
     * typed ("_._°" when empty). It then writes the name field and sets which buttons are enabled.
     */
    public final void updateDisplay() {

        boolean enabled = false;
        String s = "";
        // Unit is used here only as a flag: it stays null when the part was missing, which then
        // adds the "_" placeholder.
        Unit whole;
        if (this.state == null) {

            this.binding.angleName.setText("- - -", TextView.BufferType.EDITABLE);
            this.binding.angleValue.setText("- - -");
        } else {

            if (this.state.negative) {
                s = s + "-";
            }

            whole = null;
            if (this.state.wholeValue != null) {
                // "%1.0f" prints the whole part with no decimals: 12.0 prints as 12. The decimal
                // point is always ".", whatever the locale.
                s = s + String.format("%1.0f", this.state.wholeValue);
                whole = Unit.INSTANCE;
            }

            if (whole == null) {
                s = s + "_";
            }

            // The point is printed even when nothing is typed, so the layout of the text stays
            // fixed while typing.
            s = s + ".";
            whole = null;
            if (this.state.fractionValue != null) {
                // fractionValue is kept below 1 and is scaled by 10 for display. A loaded value is
                // rounded to tenths first, so 12.34 shows as 12.3 and is saved as shown.
                s = s + String.format("%1.0f°", this.state.fractionValue * 10);
                whole = Unit.INSTANCE;
            }

            if (whole == null) {
                s = s + "_°";
            }

            // Stays empty for a single angle, so the value line holds only one component.
            String secondDisplay = "";
            if (this.state.hasSecond) {
                secondDisplay = " | ";
                if (this.state.secondNegative) {
                    secondDisplay = secondDisplay + "-";
                }

                whole = null;
                if (this.state.secondWholeValue != null) {
                    secondDisplay = secondDisplay + String.format("%1.0f", this.state.secondWholeValue);
                    whole = Unit.INSTANCE;
                }

                if (whole == null) {
                    secondDisplay = secondDisplay + "_";
                }

                secondDisplay = secondDisplay + ".";
                whole = null;
                if (this.state.secondFractionValue != null) {
                    secondDisplay = secondDisplay + String.format("%1.0f°", this.state.secondFractionValue * 10);
                    whole = Unit.INSTANCE;
                }

                if (whole == null) {
                    secondDisplay = secondDisplay + "_°";
                }
            }

            // Setting the name as EDITABLE fires the TextWatcher, whose afterTextChanged stores
            // the same string back into state.text.
            this.binding.angleName.setText(this.state.text, TextView.BufferType.EDITABLE);
            this.binding.angleValue.setText(s + secondDisplay);
        }

        // Save needs only the whole part of each component: 12 with no tenths can be saved, and
        // the missing fraction adds nothing in saveAndCloseDialogTapped.
        if (this.state == null) {

            Button button = this.binding.buttonSave;
            button.setEnabled(enabled);
        } else {

            if (this.state.hasSecond) {
                Button button = this.binding.buttonSave;
                enabled = this.state.wholeValue != null && this.state.secondWholeValue != null;
                button.setEnabled(enabled);
            } else {
                Button button = this.binding.buttonSave;
                enabled = this.state.wholeValue != null;
                button.setEnabled(enabled);
            }

            // The sign key is usable only for a pair, matching handleCommand, which ignores it for
            // a single angle.
            Button secondButton = this.binding.buttonMinus;
            secondButton.setEnabled(this.state.hasSecond);
        }
    }

    /**
     * Builds the view binding by hand, loads any stored item into the state and sets window flags;
     * the first redraw happens in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fixes landscape until the final orientation is set from the settings at the end of this
        // method.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature has to run before setContentView, which the order here keeps.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Each required view is looked up in turn, and id always holds the last id tried. A
        // missing view therefore drops out of the nested checks with id naming it.
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_edit_angle, null, false);
        int id = R.id.angleName;
        TextInputEditText angleName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
        if (angleName != null) {
            id = R.id.angleValue;
            TextView angleValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (angleValue != null) {
                id = R.id.button10;
                Button button10 = (Button) ViewBindings.findChildViewById(rootView, id);
                if (button10 != null) {
                    id = R.id.button11;
                    Button button11 = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (button11 != null) {
                        id = R.id.button13;
                        Button button13 = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (button13 != null) {
                            id = R.id.button14;
                            Button button14 = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (button14 != null) {
                                id = R.id.button19;
                                Button button19 = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (button19 != null) {
                                    id = R.id.button2;
                                    Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
                                    if (button2 != null) {
                                        id = R.id.button32;
                                        Button button32 = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (button32 != null) {
                                            id = R.id.button39;
                                            Button button39 = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (button39 != null) {
                                                id = R.id.button6;
                                                Button button6 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                if (button6 != null) {
                                                    id = R.id.button7;
                                                    Button button7 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                    if (button7 != null) {
                                                        id = R.id.button8;
                                                        Button button8 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                        if (button8 != null) {
                                                            id = R.id.button9;
                                                            Button button9 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                            if (button9 != null) {
                                                                id = R.id.buttonCancel;
                                                                Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                if (buttonCancel != null) {
                                                                    id = R.id.buttonMinus;
                                                                    Button buttonMinus = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                    if (buttonMinus != null) {
                                                                        id = R.id.buttonSave;
                                                                        Button buttonSave = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                        if (buttonSave != null) {
                                                                            // The binding is stored before setContentView uses
                                                                            // its root, so later code can rely on it.
                                                                            this.setContentView((this.binding = new databinding.ActivityEditAngleBinding((ConstraintLayout) rootView, angleName, angleValue, button10, button11, button13, button14, button19, button2, button32, button39, button6, button7, button8, button9, buttonCancel, buttonMinus, buttonSave)).root);
                                                                            // full screen: hide status and navigation bars
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                                                this.getWindow().setDecorFitsSystemWindows(false);
                                                                                WindowInsetsController insetsController = this.getWindow().getInsetsController();
                                                                                if (insetsController != null) {
                                                                                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                                                                                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                                                                                }
                                                                            } else {
                                                                                // immersive sticky flags with hidden bars
                                                                                this.getWindow().getDecorView().setSystemUiVisibility(AppUtils.IMMERSIVE_SYSTEM_UI_FLAGS);
                                                                            }
                                                                            // A stored item preloads the state as a complete
                                                                            // entry, since wholeEntered and fractionValue are
                                                                            // both set, so the first key pressed clears it. Each
                                                                            // component is split into sign, whole and fraction:
                                                                            // -12.5 gives negative, 12 and 0.5. A loaded
                                                                            // value is first rounded to tenths, as its row shows it.
                                                                            AngleItem angleItem = MFApplication.getInstance2().editedAngle;
                                                                            if (angleItem != null) {
                                                                                this.state = new ActivityEditAngle.AngleState();
                                                                                this.state.text = angleItem.name;

                                                                                this.state.hasSecond = angleItem.hasSecond;

                                                                                this.state.negative = angleItem.value.x < 0.0F;

                                                                                // Example of carrying: 359.96 rounds to
                                                                                // round(3599.6) / 10 = 360.0, so whole is 360 and
                                                                                // fraction is 0.
                                                                                double first = Math.round(Math.abs(angleItem.value.x) * 10) / 10.0;
                                                                                this.state.wholeValue = Math.floor(first);

                                                                                this.state.wholeEntered = true;

                                                                                this.state.fractionValue = first - Math.floor(first);

                                                                                // For a single angle the second parts stay null and
                                                                                // the second value is not loaded.
                                                                                if (angleItem.hasSecond) {

                                                                                    this.state.secondNegative = angleItem.value.y < 0.0F;

                                                                                    double second = Math.round(Math.abs(angleItem.value.y) * 10) / 10.0;
                                                                                    this.state.secondWholeValue = Math.floor(second);

                                                                                    this.state.secondEntered = true;

                                                                                    this.state.secondFractionValue = second - Math.floor(second);
                                                                                }
                                                                            }
                                                                            // Added after the state is built, so that the name
                                                                            // written by the first updateDisplay is stored into
                                                                            // that state.
                                                                            this.binding.angleName.addTextChangedListener(this);
                                                                            // Auto rotation lets the sensor flip between the two
                                                                            // landscape directions; otherwise one landscape
                                                                            // direction is kept.
                                                                            this.setRequestedOrientation(MFApplication.getInstance2().getSettings().getAllowAutoRotation()
                                                                                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                                                                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only reached when a lookup returned null; the message gives the resource name of that
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Required by TextWatcher; nothing is done until afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Redraws on every resume, which is also the first draw after onCreate.
     */
    @Override
    public void onResume() {

        super.onResume();
        this.updateDisplay();
    }

    /**
     * Name edits are kept only once a state exists; with a null state the change is not stored.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // String.valueOf turns a null Editable into the text "null" rather than throwing.
        if (this.state != null) {
            this.state.text = String.valueOf(s);
        }

    }

    /**
     * Required by TextWatcher; left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each symbol equals the tag text that keyPadButtonTapped matches, so Comma is "10", PlusMinus
     * "11" and Clear "12".
     */
    public static enum KeyPadKey {

        Number0("0"),
        Number1("1"),
        Number2("2"),
        Number3("3"),
        Number4("4"),
        Number5("5"),
        Number6("6"),
        Number7("7"),
        Number8("8"),
        Number9("9"),
        Comma("10"),
        PlusMinus("11"),
        Clear("12");

        public final String symbol;

        private KeyPadKey(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static final ActivityEditAngle.KeyPadKey[] allKeys() {
            return new ActivityEditAngle.KeyPadKey[]{Number0, Number1, Number2, Number3, Number4, Number5, Number6, Number7, Number8, Number9, Comma, PlusMinus, Clear};
        }
    }

    /**
     * The commands handleCommand acts on; value is the digit a numeric key adds.
     */
    public static enum KeypadCommand {

        Command0(0.0),
        Command1(1.0),
        Command2(2.0),
        Command3(3.0),
        Command4(4.0),
        Command5(5.0),
        Command6(6.0),
        Command7(7.0),
        Command8(8.0),
        Command9(9.0),
        /**
         * The three non-digit commands carry 0.0, and handleCommand never reads that value as a
         * digit, since its digit branch lists only Command0 to Command9.
         */
        CommandClear(0.0),
        CommandComma(0.0),
        CommandMinus(0.0);

        /**
         * Held as a double so that value / 10 gives tenths without integer division: 7 gives 0.7.
         */
        public final double value;

        private KeypadCommand(double value) {
            this.value = value;
        }

        public static final ActivityEditAngle.KeypadCommand[] allCommands() {
            return new ActivityEditAngle.KeypadCommand[]{Command0, Command1, Command2, Command3, Command4, Command5, Command6, Command7, Command8, Command9, CommandClear, CommandComma, CommandMinus};
        }
    }

    /**
     * Keypad state for up to two components. Each component has a sign, a whole part, a flag that
     * closes the whole part and a single tenths digit kept in 0.0 to 0.9.
     */
    public static final class AngleState {

        /**
         * Starts empty and is never set to null by the shown code; reset leaves it unchanged.
         */
        public String text = "";
        /**
         * Chosen when an item is loaded and left unchanged by reset, so clearing never switches
         * between a single angle and a pair.
         */
        public boolean hasSecond;
        public boolean negative;
        /**
         * Null means no whole digit has been typed yet; 0.0 is a real leading zero.
         */
        public Double wholeValue;
        /**
         * Set by the comma, by a leading zero or by a digit that would break the limit; once set,
         * the next digit goes to the fraction.
         */
        public boolean wholeEntered;
        /**
         * Stored as a fraction below 1, so tenth 3 is kept as 0.3.
         */
        public Double fractionValue;
        public boolean secondNegative;
        public Double secondWholeValue;
        public boolean secondEntered;
        public Double secondFractionValue;

        /**
         * A component is complete only with a whole part, a closed whole part and a tenths digit;
         * a component ended by a comma alone is not yet complete.
         */
        public final boolean hasFirstValue() {
            return this.wholeValue != null && this.wholeEntered && this.fractionValue != null;
        }

        public final boolean hasSecondValue() {
            return this.secondWholeValue != null && this.secondEntered && this.secondFractionValue != null;
        }

        /**
         * Clears every value field but keeps text and hasSecond, so the name and the pair mode
         * survive a clear.
         */
        public final void reset() {
            this.negative = false;
            this.wholeValue = null;
            this.wholeEntered = false;
            this.fractionValue = null;
            this.secondNegative = false;
            this.secondWholeValue = null;
            this.secondEntered = false;
            this.secondFractionValue = null;
        }
    }
}
