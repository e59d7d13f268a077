/*
 * An ordered holder of angle items, with one list for each measuring mode.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored list of angles, saved with Gson as JSON under "AngleList1D" or "AngleList2D".
 */
public final class AngleList {
    public List<AngleItem> items = new ArrayList<>();
}
