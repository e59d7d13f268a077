package app.measure;

import android.util.SizeF;

import kotlin.math.MathKt;

import java.util.Arrays;

public final class LengthFormatter {
	public int selectedUnit;

	public SizeF screenSize = new SizeF(0, 0);
	public SizeF defaultSize = new SizeF(10,10);

	public float lineWidth = 3;
	public float margin = 2;
	public float padding = 7;

	public final float zeroOffset(){
		return defaultSize.getWidth() / 4;
	}

	/**
	 * Each new instance replaces the shared static one.
	 */
	public LengthFormatter(){
		shared = this;
	}

	public static LengthFormatter shared;
	/**
	 * Unit 1 gives centimetres with one decimal, unit 2 inches in 32nds, anything else "- - -".
	 */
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
