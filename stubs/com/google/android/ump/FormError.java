// Stand-in for Google's User Messaging Platform form error; no form ever fails here.
package com.google.android.ump;

public final class FormError {
}
