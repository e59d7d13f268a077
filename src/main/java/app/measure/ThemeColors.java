/*
 * Maps the stored "Theme" preference to a style resource and resolves theme attributes to colour
 * values, and keeps fixed opaque ARGB colours as fields. The latest instance is kept in shared.
 */
package app.measure;

import android.content.res.Resources;
import android.util.TypedValue;

import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

public final class ThemeColors {



	public final int getThemeStyle() {
		return getThemeResId(MFApplication.getInstance2().getSettings().getPreferences().getInt("Theme", 0));
	}

	public final int resolveColor(int pAttr, Resources.Theme pTheme) {
		int typedData;
		TypedValue typedValue = new TypedValue();
		// With resolveRefs set to true, references are followed so that data holds the final
		// value.
		pTheme.resolveAttribute(pAttr, typedValue, true);
		typedData = typedValue.data;
		return typedData;
	}

	public int redColor = 0xFFFF0000;
	public int greenColor = 0xFF00FF00;
	public int yellowColor = 0xFFFFFF00;
	public int accentColor = 0xFF00FF00;
	public final int getThemeResId(int pThemeInt) {
		return
				pThemeInt == 0 ? R.style.Theming_Dark :
						pThemeInt == 1 ? R.style.Theming_Inverse :
								pThemeInt == 2 ? R.style.Theming_White : getThemeResId(0);
	}

	public static ThemeColors shared;

	public ThemeColors(){
		shared = this;
	}
}
