/*
 * Selector with no data; declaration order sets each constant's ordinal(), so reordering changes
 * those values.
 */
package ruler

/**
 * Which part of a distance LengthFormatter.formatDistance returns: the whole text with its
 * unit, only the main number, or only the inch fraction.
 */
enum class LabelFormat {
    Unit,
    MainOnly,
    FractionOnly
}
