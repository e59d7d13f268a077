/*
 * Robolectric tests for several unrelated pieces: DispatchingCallback per kind of target,
 * CollectionArrays copying, createHandler, ARLabelCard layout, ValueScaler, LengthFormatter and
 * the ToneGenerator sample loop. ToneGenerator keeps its state in static fields that are imported
 * directly, so resetTone restores every field before each test, and each tone test sets only what
 * it varies. Logging checks read ShadowLog entries under one tag. fill replays the expected tone
 * computation sample by sample and compares it with what the generator wrote.
 */
package app;

import static app.collect.CollectionArraysKt.*;
import static app.ui.ToneGenerator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.database.MatrixCursor;
import android.graphics.PointF;
import android.media.*;
import android.os.*;
import android.util.Log;
import android.view.View;
import android.widget.*;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.view.*;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.billing.FirebaseSync.AuthListener;
import app.camera.*;
import app.dispatch.MainThreadHandlersKt;
import app.logging.CrashlyticsBreadcrumbHandler;
import app.measure.LengthFormatter;
import app.ui.*;
import com.google.android.gms.tasks.Tasks;
import com.valnolix.ar_measure.ARLabelCard;
import components.DeferredProxy;
import control.CaptureOptionsControl;
import crash.*;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import metrics.DroppedEvent.Reason;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import store.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
  /**
   * Every logging assertion filters ShadowLog by this tag, so messages under other tags are
   * ignored.
   */
  static final String TAG = "FirebaseCrashlytics";

  /**
   * Static fields keep their values from one test to the next, so without this reset a track or
   * sample count left by one test would change the next; these values are the baseline the tone
   * checks assume.
   */
  @Before public void resetTone() {
    audioTrack = null; sampleCount = 0; volume = 0.5f; peakLevel = 0.25f; frequency = 440f; phase = 0f;
    rising = true; targetLevel = 0f; amplitude = 0f; fadeFactor = 0.5f; bufferSize = 0; continuous = false;
  }

  /**
   * Returns the messages logged under TAG at exactly the given priority, in logging order;
   * logs(Log.WARN) skips DEBUG entries.
   */
  static List<String> logs(int type) {
    List<String> out = new ArrayList<>();
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(TAG)) if (i.type == type) out.add(i.msg);
    return out;
  }

  // DispatchingCallback
  @Test public void kind0ReissuesRequestUnderLockWhenOpened() {
    CameraSession s = new CameraSession() {
      // The override checks that the callback calls issueRepeatingRequest while holding the
      // session's lock, then hands over to the real counting.
      @Override public int issueRepeatingRequest(SessionConfig c) { assertTrue(Thread.holdsLock(lock)); return super.issueRepeatingRequest(c); }
    };
    s.currentConfig = new SessionConfig();
    DispatchingCallback cb = new DispatchingCallback(s);
    // In the CLOSED state the callback must not reissue anything, so the count stays 0.
    s.state = CameraSession.State.CLOSED;
    cb.onSessionClosed(null, 1, false);
    assertEquals(0, s.repeatingRequests);
    // Once OPENED, exactly one reissue is expected, and it must use the session's current config
    // object.
    s.state = CameraSession.State.OPENED;
    cb.onSessionClosed(null, 1, false);
    assertTrue(s.repeatingRequests == 1 && s.repeatingConfig == s.currentConfig);
  }

  @Test public void kind1ClearsOptionsOnExecutorThenCompletes() throws Exception {
    // The executor only queues runnables, so the test decides when the clearing work runs.
    List<Runnable> queued = new ArrayList<>();
    CaptureOptionsControl ctl = new CaptureOptionsControl(queued::add);
    ctl.options.put("k", 1);
    Future<Object> f = CallbackToFutureAdapter.getFuture(new DispatchingCallback(ctl));
    // The tag returned by the resolver shows up in the future's toString.
    assertTrue(f.toString().contains("clearCaptureRequestOptions")); // returned tag
    assertEquals(1, queued.size());
    // Before the queued job runs, the future is still pending and the option is still present.
    assertFalse(f.isDone() || ctl.options.isEmpty());
    // Running the job clears the options and completes the future with null.
    queued.get(0).run();
    assertTrue(ctl.options.isEmpty());
    assertNull(f.get());
  }

  // a kind-3 target that is also an EventStore, so apply() reaches the default branch
  static class OpStore extends EventStore implements StoreOperation {
    /**
     * Fixed result, so kind3 can check that it comes back through getResult.
     */
    @Override public Object execute() { return "loaded"; }
  }

  @Test public void kind2ReportsStreaming() {
    PreviewStreamStateObserver obs = new PreviewStreamStateObserver();
    // apply returns null and sets the observer's state to STREAMING.
    assertNull(new DispatchingCallback(obs).apply(null));
    assertEquals(PreviewView.StreamState.STREAMING, obs.state);
  }

  @Test public void kind3ReturnsOperationResult() {
    // The cast selects the StoreOperation constructor, because OpStore is also an EventStore.
    assertEquals("loaded", new DispatchingCallback((StoreOperation) new OpStore()).getResult());
  }

  @Test public void kind6ForwardsEvent() {
    events.EventForwarder fw = new events.EventForwarder();
    List<Object> got = new ArrayList<>();
    // The receiver appends the name and then the bundle, so the list shows exactly what was
    // forwarded, in order.
    fw.receiver = (n, b) -> got.addAll(asList(n, b));
    Bundle b = new Bundle();
    new DispatchingCallback(fw).onMessage("ev", b);
    assertEquals(asList("ev", b), got);
  }

  @Test public void kind9StoresProvidedValue() {
    DeferredProxy proxy = new DeferredProxy();
    Object c = new connector.Connector() {};
    // The callback gets a supplier; the proxy's delegate must hold the very connector that the
    // supplier returns.
    new DispatchingCallback(proxy).onSetResult(() -> c);
    assertSame(c, proxy.delegate.get());
  }

  @Test public void defaultApplyRecordsRowsAsDropped() {
    OpStore st = new OpStore();
    MatrixCursor c = new MatrixCursor(new String[]{"n", "src"});
    c.addRow(new Object[]{3, "a"}); c.addRow(new Object[]{4, "b"}); c.addRow(new Object[]{2, "a"});
    assertNull(new DispatchingCallback((StoreOperation) st).apply(c));
    c.close();
    // Counts are summed per source under MAX_RETRIES_REACHED: a gets 3 + 2 = 5 from two rows, and
    // b gets 4.
    assertEquals(asList(5L, 4L), asList(st.dropped("a", Reason.MAX_RETRIES_REACHED), st.dropped("b", Reason.MAX_RETRIES_REACHED)));
  }

  @Test public void kind7SuccessDeletesReportFile() throws Exception {
    // Enabling DEBUG lets the debug messages reach ShadowLog, where they can be asserted.
    ShadowLog.setLoggable(TAG, Log.DEBUG);
    File f = File.createTempFile("report", ".cls");
    DispatchingCallback cb = new DispatchingCallback(new ReportSender());
    // A successful enqueue returns true, deletes the report file and logs the two debug lines in
    // this order.
    assertEquals(true, cb.then(Tasks.forResult(new QueuedReport("r1", f))));
    assertFalse(f.exists());
    assertEquals(asList("Crashlytics report successfully enqueued to DataTransport: r1",
        "Deleted report file: " + f.getPath()), logs(Log.DEBUG));
    // a failed delete is only warned about; still true
    assertEquals(true, cb.then(Tasks.forResult(new QueuedReport("r2", f))));
    // The first call already removed the file, so this delete fails and exactly one warning is
    // logged.
    assertEquals(asList("Crashlytics could not delete report file: " + f.getPath()), logs(Log.WARN));
  }

  @Test public void kind7FailureKeepsFile() throws Exception {
    File f = File.createTempFile("report", ".cls");
    Exception e = new IllegalStateException("down");
    // A failed task yields false and leaves the report file in place.
    assertEquals(false, new DispatchingCallback(new ReportSender()).then(Tasks.forException(e)));
    assertTrue(f.exists());
    assertEquals(asList("Crashlytics report could not be enqueued to DataTransport"), logs(Log.WARN));
    // The warning carries the task's exception as its throwable.
    assertSame(e, ShadowLog.getLogsForTag(TAG).get(0).throwable);
  }

  @Test public void kind8CountsDownWhateverOutcome() {
    CountDownLatch latch = new CountDownLatch(3);
    DispatchingCallback cb = new DispatchingCallback(latch);
    // A successful task and a failed task each count down once and return null, so the latch goes
    // from 3 to 1.
    assertNull(cb.then(Tasks.forResult("x")));
    assertNull(cb.then(Tasks.forException(new Exception())));
    assertEquals(1, latch.getCount());
  }

  @Test public void kind11SignsOutUnlessNull() {
    int[] out = {0};
    new DispatchingCallback(new AuthListener() {
      // Any call to onSignedIn fails the test; only onSignedOut may run, and only once.
      public void onSignedIn() { fail(); }
      public void onSignedOut() { out[0]++; }
    }).onFailure(new Exception());
    assertEquals(1, out[0]);
    // A null listener must be accepted without throwing.
    new DispatchingCallback((AuthListener) null).onFailure(new Exception());
  }

  @Test public void breadcrumbLogsOnlyWhenDebugLoggable() {
    // With only INFO loggable, nothing is recorded, because the message is logged at DEBUG.
    ShadowLog.setLoggable(TAG, Log.INFO);
    new CrashlyticsBreadcrumbHandler().registerBreadcrumbHandler(null);
    assertTrue(ShadowLog.getLogsForTag(TAG).isEmpty());
    ShadowLog.setLoggable(TAG, Log.DEBUG);
    // Once DEBUG is loggable, the single debug message appears.
    new CrashlyticsBreadcrumbHandler().registerBreadcrumbHandler(null);
    assertEquals(asList("Could not register handler for breadcrumbs events."), logs(Log.DEBUG));
  }

  // CollectionArrays; lying(size, items) reports a size that need not match its items
  static Collection<Object> lying(int size, Object... items) {
    return new AbstractCollection<Object>() {
      // Iteration always yields the items, whatever size() claims.
      public Iterator<Object> iterator() { return asList(items).iterator(); }
      public int size() { return size; }
    };
  }

  @Test public void toArrayCopiesIteratedItems() {
    assertArrayEquals(new Object[]{"a", "b", "c"}, toArray(asList("a", "b", "c")));
    // Results follow the iterator, not size(): a size of 2 with four items still gives four, and a
    // size of 5 with two items gives two.
    assertArrayEquals(new Object[]{1, 2, 3, 4}, toArray(lying(2, 1, 2, 3, 4)));
    assertArrayEquals(new Object[]{1, 2}, toArray(lying(5, 1, 2)));
  }

  @Test public void toArrayOfEmptyIsSharedEmpty() {
    assertEquals(0, EMPTY_ARRAY.length);
    // Empty input returns the shared EMPTY_ARRAY instance rather than a new array, even when
    // size() claims 3.
    assertSame(EMPTY_ARRAY, toArray(new ArrayList<>()));
    assertSame(EMPTY_ARRAY, toArray(lying(3)));
  }

  @Test public void toArrayIntoFillsLargeTarget() {
    String[] t = {"x", "x", "x", "x"};
    // A target with room is filled in place and returned; the slot after the last item is set to
    // null, and later slots keep "x".
    assertSame(t, toArrayInto(asList("a", "b"), t));
    assertArrayEquals(new String[]{"a", "b", null, "x"}, t);
  }

  @Test public void toArrayIntoSmallTargetAllocates() {
    // A target that is too small is left untouched, and a new array holds exactly the items.
    String[] t = {"x"}, r = toArrayInto(asList("a", "b"), t); // a String[] of exactly the items
    assertArrayEquals(new String[]{"a", "b"}, r);
    assertArrayEquals(new String[]{"x"}, t);
    // Sizes that report too few or too many still give exactly the iterated items.
    assertArrayEquals(new String[]{"a", "b", "c", "d"}, toArrayInto(lying(2, "a", "b", "c", "d"), new String[2]));
    assertArrayEquals(new String[]{"a"}, toArrayInto(lying(5, "a"), new String[1]));
  }

  @Test public void toArrayIntoEmptyNullsFirst() {
    String[] t = {"x", "y"};
    // Empty input still writes null at index 0 of the target and leaves "y" after it.
    assertSame(t, toArrayInto(new ArrayList<>(), t));
    assertArrayEquals(new String[]{null, "y"}, t);
    t[0] = "x";
    // The same happens when size() reports 2 but there are no items.
    assertSame(t, toArrayInto(lying(2), t));
    assertArrayEquals(new String[]{null, "y"}, t);
  }

  // createHandler: Handler sets the async flag on a message when it enqueues it
  static boolean sendsAsync(boolean async) {
    // A real background looper, so messages queue as they would in the app.
    HandlerThread th = new HandlerThread("h");
    th.start();
    try {
      Handler h = MainThreadHandlersKt.createHandler(th.getLooper(), async);
      // The created handler must be bound to the looper that was passed in.
      assertSame(th.getLooper(), h.getLooper());
      Message m = h.obtainMessage(7);
      // The one-hour delay keeps the message queued, so its flag is read before the looper could
      // dispatch it.
      assertTrue(h.sendMessageDelayed(m, 3_600_000) && h.hasMessages(7)); // stays queued
      return m.isAsynchronous();
    } finally { th.quit(); }
  }

  @Test public void createHandlerSync() { assertFalse(sendsAsync(false)); }
  @Test public void createHandlerAsync() { assertTrue(sendsAsync(true)); }

  // ARLabelCard
  static ARLabelCard card() {
    ARLabelCard c = new ARLabelCard(RuntimeEnvironment.getApplication(), null);
    // A 40x20 layout gives the card a known size, which the pivot expectations in alignBetween
    // depend on.
    c.layout(0, 0, 40, 20);
    return c;
  }

  @Test public void pointTogglesDeleteButton() {
    ARLabelCard c = card();
    // Any View serves as the delete button; only its visibility is checked.
    c.setButtonDelete(new View(c.getContext()));
    measure.ARPoint p = new measure.ARPoint();
    c.setWeakReferencePoint(p);
    // Setting a point shows the delete button; clearing it hides the button as GONE.
    assertEquals(asList(p, View.VISIBLE), asList(c.getWeakReferencePoint(), c.getButtonDelete().getVisibility()));
    c.setWeakReferencePoint(null);
    assertEquals(asList(null, View.GONE), asList(c.getWeakReferencePoint(), c.getButtonDelete().getVisibility()));
  }

  @Test public void alignBetweenCentresAndStaysUpright() {
    ARLabelCard c = card();
    c.alignBetween(new PointF(0, 0), new PointF(10, 0), 30f);
    // The midpoint of (0,0) and (10,0) is (5,0); with the pivot at the card centre (20,10), x = 5
    // - 20 = -15 and y = 0 - 10 = -10, and a horizontal segment keeps the passed rotation of 30.
    assertEquals(asList(20f, 10f, -15f, -10f, 30f), asList(c.getPivotX(), c.getPivotY(), c.getX(), c.getY(), c.getRotation()));
    c.alignBetween(new PointF(0, 0), new PointF(0, 10), 0f);  // 90 flips
    assertEquals(-90f, c.getRotation(), 1e-4f);
    c.alignBetween(new PointF(0, 0), new PointF(0, -10), 0f); // -90 flips
    assertEquals(-270f, c.getRotation(), 1e-4f);
  }

  @Test public void moveRemoveAndHideLabel() {
    ARLabelCard c = card();
    c.moveTo(new PointF(12f, 34f));
    // moveTo sets x and y directly, with no offset for the card's size.
    assertEquals(asList(12f, 34f), asList(c.getX(), c.getY()));
    c.removeFromParent(); // no parent: no-op
    FrameLayout parent = new FrameLayout(c.getContext());
    parent.addView(c);
    // With a parent, the card detaches itself and leaves the parent empty.
    c.removeFromParent();
    assertTrue(c.getParent() == null && parent.getChildCount() == 0);
    TextView label = new TextView(c.getContext());
    // The label is injected directly; hiding sets it to GONE and showing sets it to VISIBLE.
    c.setMainLabel(label);
    c.setMainLabelHidden(true);
    assertEquals(View.GONE, label.getVisibility());
    c.setMainLabelHidden(false);
    assertEquals(View.VISIBLE, label.getVisibility());
  }

  // ValueScaler, LengthFormatter
  @Test public void valueScaler() { assertEquals(190f, ValueScaler.scale(50, 100, 360, 10), 1e-4f); }

  @Test public void formatCentimetresAndUnknownUnit() {
    LengthFormatter f = new LengthFormatter();
    // Unit code 1 gives centimetres with one decimal, so 12.34 reads "12.3 cm".
    assertEquals("12.3 cm", f.formatLength(12.34f, 1));
    // Unit code 0 yields the placeholder instead of a number.
    assertEquals("- - -", f.formatLength(12.34f, 0));
  }

  @Test public void formatReducedInchFractions() {
    LengthFormatter f = new LengthFormatter();
    // The input is in centimetres, 7/32 inch times 2.54; a fraction already in lowest terms stays
    // 7/32.
    assertEquals("7/32\ninches", f.formatLength(7 / 32f * 2.54f, 2));
    for (int n = 0; n <= 400; n++) { // e.g. 38 -> "1 3/16\ninches", 64 -> "2 inches"
      // frac & -frac keeps frac's lowest set bit, which equals gcd(frac, 32) because 32 is a power
      // of two; n = 20 gives frac 20, g 4 and "5/8\ninches".
      int whole = n / 32, frac = n % 32, g = frac == 0 ? 32 : frac & -frac; // gcd(frac, 32)
      String fr = (frac / g) + "/" + (32 / g); // n=0 gives "0/1"
      // Whole inches drop the fraction and the newline; otherwise "inches" goes on a second line.
      String want = whole == 0 ? fr + "\ninches" : frac == 0 ? whole + " inches" : whole + " " + fr + "\ninches";
      assertEquals("n=" + n, want, f.formatLength(n / 32f * 2.54f, 2));
    }
  }

  // ToneGenerator: a real AudioTrack subclass records each float write
  static class Track extends AudioTrack {
    /**
     * Holds a clone of each written buffer, in case the generator reuses its array.
     */
    final List<float[]> writes = new ArrayList<>();
    /**
     * -1 reports the real state; any other value forces what getState returns, for example
     * STATE_UNINITIALIZED.
     */
    int state = -1;
    Track() {
      super(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT, 8192, MODE_STREAM);
      // Registers itself as the generator's static track, so fillBuffer writes here.
      audioTrack = this;
    }
    @Override public int getState() { return state < 0 ? super.getState() : state; }
    @Override public int write(float[] d, int off, int n, int mode) {
      // Every write must pass the whole buffer, from offset 0, in non-blocking mode.
      assertEquals(asList(0, d.length, WRITE_NON_BLOCKING), asList(off, n, mode));
      writes.add(d.clone());
      return super.write(d, off, n, mode);
    }
  }

  /** Fills one buffer and checks every sample against the spec, run from the current state. */
  static float[] fill(Track t) {
    // Snapshot of the generator's state before the call; the loop below then advances it the way
    // the generator is expected to.
    int count = sampleCount; boolean up = rising;
    // vol3 is the volume cubed, so a volume of 0.5 scales the output by 0.125.
    double target = targetLevel, amp = amplitude, vol3 = Math.pow(volume, 3);
    // Phase step per sample at 44100 Hz; 440 Hz gives about 0.0627 radians.
    float ph = phase, step = frequency * 6.2831855f / 44100f;
    instance.fillBuffer();
    float[] got = t.writes.get(t.writes.size() - 1);
    assertEquals(bufferSize, got.length);
    for (int i = 0; i < got.length; i++) {
      count++;
      // Continuous mode pins the target at the peak; otherwise a rise lasts 4410 samples (0.1 s at
      // 44100 Hz) and a pause lasts 44100 * fadeFactor samples, and each switch resets the count.
      if (continuous) target = peakLevel;
      else if (up && count > 4410) { count = 0; up = false; target = 0; }
      else if (!up && count > 44100 * fadeFactor) { count = 0; up = true; target = peakLevel; }
      // One-pole smoothing: each sample moves 0.8% of the way to the target, so the amplitude
      // eases toward it rather than jumping.
      amp = 0.992 * amp + 0.008 * target;
      // The expected sample is sin(phase) times amplitude times volume cubed, within 1e-6.
      assertEquals("sample " + i, Math.sin(ph) * amp * vol3, got[i], 1e-6);
      ph += step;
      // Keeps the phase within one period, from 0 to 2π.
      if (ph > 6.2831855f) ph -= 6.2831855f;
    }
    return got;
  }

  @Test public void toneSkipsMissingOrUninitializedTrack() {
    bufferSize = 100;
    instance.fillBuffer(); // audioTrack null
    Track t = new Track();
    t.state = AudioTrack.STATE_UNINITIALIZED;
    // An uninitialized track is skipped as well: nothing is written, and the counters and phase
    // stay unchanged.
    instance.fillBuffer();
    assertTrue(t.writes.isEmpty() && sampleCount == 0 && phase == 0f);
  }

  @Test public void toneBeepsAfterPause() {
    Track t = new Track();
    // Starts in the pause, where both the target and the amplitude are 0.
    rising = false;
    fadeFactor = 0.1f; // pause of 4410 samples, then a 4411-sample beep
    bufferSize = 4410 + 4411 + 2000;
    // The first 4410 samples must be exact zeros, because the amplitude stays 0 while the target
    // is 0.
    assertArrayEquals(new float[4410], Arrays.copyOf(fill(t), 4410), 0f); // silent pause
    assertFalse(rising);
    // After the beep the envelope decays for about 2000 samples; 0.992^2000 is about 1e-7, so the
    // amplitude ends far below 1e-4.
    assertTrue(amplitude < 1e-4); // faded after the beep
  }

  @Test public void toneContinuousHoldsPeak() {
    Track t = new Track();
    // A volume of 1 makes each sample equal to sin(phase) times amplitude.
    continuous = true; volume = 1f; bufferSize = 3000;
    fill(t);
    fill(t);
    // 6000 samples is well past the 4410-sample rise at which a non-continuous tone would turn
    // down.
    assertEquals(0.25f, amplitude, 1e-3f); // still at peak long past 0.1 s
  }

  @Test public void toneNotificationFillsOneBuffer() {
    Track t = new Track();
    bufferSize = 64;
    // The marker callback writes nothing.
    instance.onMarkerReached(t);
    assertTrue(t.writes.isEmpty());
    // Each periodic notification fills exactly one buffer, advancing sampleCount by its 64
    // samples.
    instance.onPeriodicNotification(t);
    assertEquals(1, t.writes.size());
    assertEquals(64, sampleCount);
  }
}
