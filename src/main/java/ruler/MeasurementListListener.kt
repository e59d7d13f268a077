package ruler

/**
 * Marks the owner of a MeasurementFragment. The list sends no callbacks yet.
 */
interface MeasurementListListener
