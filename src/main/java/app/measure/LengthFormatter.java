/*
 * Converts centimetre distances into ruler label text and holds the screen geometry the ruler
 * draws with. update fills pixelsPerInch, lineWidth and screenSize from the display and a stored
 * calibration factor; until it runs, pixelsPerInch is 10 by 10 and screenSize is zero.
 * formatDistance splits a distance into whole and fractional label parts and uses formatLength for
 * the full text.
 */
package app.measure;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SizeF;

import com.valnolix.messflex.applicationLayer.MFApplication;

import kotlin.math.MathKt;

import java.util.Arrays;

import ruler.LabelFormat;

public final class LengthFormatter {
	public int panOffset;

	public SizeF screenSize = new SizeF(0, 0);
	public SizeF pixelsPerInch = new SizeF(10,10);

	public float lineWidth = 3;
	public float leftMarkerCM = 2;
	public float rightMarkerCM = 7;

	/**
	 * A quarter inch in horizontal pixels, for example 100 when the pixelsPerInch width is 400.
	 */
	public final float zeroOffset(){
		return pixelsPerInch.getWidth() / 4;
	}

	public LengthFormatter(){
		// Each new instance replaces the previous one as shared.
		shared = this;
	}

	public static LengthFormatter shared;
	/**
	 * Reads the display's metrics into the ruler state, scaled by the stored calibration factor.
	 */
	public final void update(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.getDisplay().getRealMetrics(metrics);
		} else {
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		// Without a stored calibration preference the raw display DPI is used unchanged.
		float factor = MFApplication.getInstance2().getSettings().getPreferences().getFloat("calibrationFactor", 1f);
		pixelsPerInch = new SizeF(metrics.xdpi * factor, metrics.ydpi * factor);
		lineWidth = metrics.density;
		screenSize = new SizeF(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * A distance for the label: the whole text (Unit), or its main part and its fraction apart.
	 * Mode 3 is decimal inches; the inch parts come from the distance rounded to 32nds.
	 */
	public final String formatDistance(float cm, int mode, LabelFormat format) {
		// The distance in 32nds of an inch with the sign dropped; for example, 3.81 cm is 1.5 in,
		// so n is 48.
		int n = Math.round(Math.abs(cm) / 2.54f * 32);
		if (mode == 3 && format != LabelFormat.FractionOnly) {
			return String.format("%.2f in", cm / 2.54f);
		}
		switch (format) {
			case Unit:
				return formatLength(cm, mode);
			case MainOnly:
				if (mode == 1) {
					return formatLength(cm, 1);
				} else if (mode == 2) {
					// Under one inch with a fraction left, the main part is blank so the fraction
					// stands alone, while exactly zero still prints "0".
					return n / 32 == 0 && n % 32 != 0 ? "" : String.valueOf(n / 32);
				}
				return "";
			default:
				if (mode != 2 || n % 32 == 0) {
					return "";
				}
				int numerator = n % 32;
				int denominator = 32;
				// The loop ends because the numerator is nonzero here; for example, 16/32 reduces
				// to 1/2.
				while (numerator % 2 == 0) {
					numerator /= 2;
					denominator /= 2;
				}
				return numerator + "/" + denominator;
		}
	}

	public final String formatLength(float length, int unit){
        String formattedLength = "";
		switch(unit){
			case 1: {
                formattedLength = String.format("%.1f cm", Arrays.copyOf(new Object[]{length}, 1));
				break;
			}
			case 2:{

				float denominator = 32;
                float inches = length / 2.54f;

				// Rounding to 32nds before truncating turns 1.99 in into 2 with a zero fraction,
				// rather than 1 and 32/32.
				float inchInteger = MathKt.truncate(Math.round(Math.abs(inches) * denominator) / denominator);
				float inchFraction = Math.round((Math.abs(inches) - inchInteger) * denominator);

				// reduces the fraction
				while (inchFraction % 2 == 0 && denominator % 2 == 0) {
					inchFraction /= 2;
					denominator /= 2;
				}

				if((int) inchInteger == 0)
					formattedLength = String.format("%.0f/%.0f\ninches", inchFraction, denominator);
				else if(inchFraction == 0)
					formattedLength = String.format("%.0f inches", inchInteger);
				else
					formattedLength = String.format("%.0f %.0f/%.0f\ninches", inchInteger, inchFraction, denominator);
                break;
			}
			default:
				formattedLength = "- - -";
		}
		return formattedLength;
	}
}
