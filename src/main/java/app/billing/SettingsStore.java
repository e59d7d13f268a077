/*
 * Keeps the app's settings in one private SharedPreferences file, opened lazily on first use, and
 * mirrors two angle lists and a list of ruler measurements in memory. The constructor loads these
 * lists from Gson JSON. Getters read single keys with fixed defaults, and setters write one key
 * each with apply(). Angle lists reach storage only through saveAngleList, while addMeasurement
 * persists the whole measurement list on every call.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes the app settings and the saved angle lists in the shared preferences.
 */
public final class SettingsStore {

    @NotNull
    public final Context context;
    /**
     * Wraps PreferencesProvider, so the preferences file is opened on the first getPreferences()
     * call and the same instance is returned afterwards.
     */
    @NotNull
    public final Lazy preferencesLazy;

    /**
     * In-memory copies loaded in the constructor; edits reach storage only through saveAngleList
     * with the matching key, AngleList1D or AngleList2D.
     */
    @NotNull
    public AngleList angleList1D;
    @NotNull
    public AngleList angleList2D;
    /** The stored ruler measurements in cm, saved as JSON under "measurements". */
    @NotNull
    public final ArrayList<Float> measurements;

    /**
     * Clears the checked flag on every item of the 1D or 2D list, then checks angleItem; null
     * leaves that list with nothing checked. The other list is untouched and nothing is saved.
     */
    public final void selectExclusive(@Nullable AngleItem angleItem, boolean is2D) {
        if (is2D) {

            for (AngleItem i : angleList2D.items) {
                i.checked = false;
            }

        } else {

            for (AngleItem i : angleList1D.items) {
                i.checked = false;
            }

        }
        if (angleItem != null) {
            angleItem.checked = true;
        }
    }

    @NotNull
    public final AngleList loadAngleList(@NotNull String listId) {
        SharedPreferences spref = getPreferences();
        AngleList angleList;

        // A missing key yields a fresh empty AngleList instead of null.
        String loadedList = spref.getString(listId, null);
        if (loadedList == null) {
            angleList = new AngleList();
        } else {
            AngleList cast = new Gson().fromJson(loadedList, AngleList.class);
            angleList = cast;
        }
        return angleList;
    }

    public final void saveAngleList(@Nullable AngleList angleList, @NotNull String listId) {
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();

        // The whole list becomes one JSON string under listId, replacing any previous value;
        // apply() updates memory at once and writes to disk in the background.
        editor.putString(listId, new Gson().toJson(angleList));
        editor.apply();
    }

    @NotNull
    public final SharedPreferences getPreferences() {
        // The raw Lazy returns Object, hence the cast; the first call runs
        // PreferencesProvider.invoke.
        return (SharedPreferences) preferencesLazy.getValue();
    }

    public final int getAudioLevel() {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt("AudioLevel", 50);
    }

    public final boolean getPlayAudioEffects() {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean("PlayAudioEffects", false);
    }

    /**
     * Defaults to 1 until setUnitMode writes the same key.
     */
    public final int rulerMode() {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt("rulerMode", 1);
    }

    public final boolean getReverseRotation() {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean("ReverseRotation", false);
    }

    public final boolean getAllowAutoRotation() {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean("allowAutoRotation", true);
    }

    public final boolean getKeepScreenAlive() {
        SharedPreferences prefs = getPreferences();
        boolean keepScreenOn = prefs.getBoolean("KeepScreenAlive", true);
        return keepScreenOn;
    }

    @Nullable
    public final String getUnlockCode() {
        return getPreferences().getString("UnlockCode", null);
    }

    public final int getApplicationStarts() {
        SharedPreferences prefs = getPreferences();
        int appStartNumber = prefs.getInt("ApplicationStarts", 0);
        return appStartNumber;
    }

    /**
     * A random id stored on the first call and returned unchanged afterwards.
     */
    public final int getInstallationId() {
        SharedPreferences prefs = getPreferences();
        // 0 doubles as the not-yet-generated marker, which is why the generated id is never 0.
        int installationId = prefs.getInt("InstallationId", 0);
        if (installationId == 0) {
            // nextInt(MAX_VALUE - 1) returns 0 to MAX_VALUE - 2, so adding 1 gives 1 to MAX_VALUE
            // - 1; a draw of 0 stores 1.
            installationId = new java.util.Random().nextInt(Integer.MAX_VALUE - 1) + 1;
            prefs.edit().putInt("InstallationId", installationId).apply();
        }
        return installationId;
    }

    public final void setUnitMode(int rulerMode) {
        getPreferences().edit().putInt("rulerMode", rulerMode).apply();
    }

    public final void addMeasurement(float cm) {
        // The whole list is rewritten as JSON each time, so storage matches the in-memory list.
        measurements.add(cm);
        getPreferences().edit().putString("measurements", new Gson().toJson(measurements)).apply();
    }

    public final void setCalibrationFactor(float factor) {
        getPreferences().edit().putFloat("calibrationFactor", factor).apply();
    }

    public final void setFullVersionSku(@Nullable String fullVersionSku) {
        getPreferences().edit().putString("FullVersionSKU", fullVersionSku).apply();
    }

    /**
     * Writes the unlock date, multiplied by 1000, into the shared preferences.
     */
    public final void setUnlockDate(double mydouble) {
        String s = "UnlockDate";
        // For example 1.2345 becomes 1234.5, and the long cast truncates toward zero to 1234.
        double v = mydouble * 1000;
        long aLong = (long) v;
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(s, aLong).apply();
    }

    public final void setCalibrationVertical000(float val) {
        getPreferences().edit().putFloat("calibrationVertical000", val).apply();
    }

    public final void setCalibrationVertical090(float val) {
        getPreferences().edit().putFloat("calibrationVertical090", val).apply();
    }

    public final void setCalibrationVertical180(float val) {
        getPreferences().edit().putFloat("calibrationVertical180", val).apply();
    }

    public final void setCalibrationVertical270(float val) {
        getPreferences().edit().putFloat("calibrationVertical270", val).apply();
    }

    public SettingsStore(@NotNull Context context) {
        this.context = context;
        // Must be set before the loads below, because loadAngleList and getPreferences read
        // through this lazy.
        this.preferencesLazy = LazyKt.lazy(new PreferencesProvider());
        angleList1D = new AngleList();
        angleList2D = new AngleList();
        // These loads replace the empty lists created just above.
        angleList1D = loadAngleList("AngleList1D");
        angleList2D = loadAngleList("AngleList2D");
        String storedMeasurements = getPreferences().getString("measurements", null);
        // The TypeToken carries the generic ArrayList<Float> type, which a plain class literal
        // cannot express after erasure.
        measurements = storedMeasurements == null ? new ArrayList<>()
                : new Gson().fromJson(storedMeasurements, new TypeToken<ArrayList<Float>>() { }.getType());
    }

    /** Opens the private preferences file named after the package. */
    private final class PreferencesProvider extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // The file name is the package name plus ".prefs", and MODE_PRIVATE limits access to
            // the calling app.
            String name = context.getPackageName() + ".prefs";
            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return prefs;
        }

        PreferencesProvider() {
            super(0);
        }
    }
}
