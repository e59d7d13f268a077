package measure

/** A point of an AR measurement that a label card is attached to. */
class ARPoint
